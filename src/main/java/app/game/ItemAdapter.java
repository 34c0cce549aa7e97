/*
 * List adapter over two row sources: fixed earn-coins offers plus one offer per promoted package
 * not yet installed, then every row of a BallKindAdapter. Positions below items.size() become
 * offer rows built fresh on each call. Higher positions are shifted down by items.size() and
 * delegated, and the inner adapter's change notifications are forwarded so the list redraws with
 * it.
 */
package app.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop list: the earn-coins offers (items, positions 0..n-1), then the ball and power-up rows of
 * BallKindAdapter. Only the offer rows are clickable list items.
 */
public class ItemAdapter extends BaseAdapter {

	/**
	 * Insertion order is row order, so the first offer sits at position 0 on the dark background.
	 */
	public final List<ItemInfo> items = new ArrayList<ItemInfo>();
	private Context context;
	private BallKindAdapter balls;

	public ItemAdapter(Context activity) {
		this.context = activity;
		balls = new BallKindAdapter(activity);
		// BallButton refreshes the ball adapter; the ListView observes this one.
		balls.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
		// Both icons are scaled once and shared by every offer using them.
		Bitmap social = scaleBitmap(AppAssets.fbShareButton.bitmap);
		Bitmap coin = scaleBitmap(AppAssets.coinGroup.bitmap);
		addItem("facebook_share", "Share on Facebook", "Post the game on your wall", "1000", social);
		addItem("facebook_invite", "Invite friends", "100 coins for each friend invited", "100", social);
		addItem("coin_doubler", "Coin Doubler", "Double coins in every game", "0.99", coin);
		addItem("money_wallet", "Money Wallet", "A pack of coins", "1.99", coin);
		addItem("unlimited_offer", "Unlimited Offer", "Unlimited coins and no ads", "4.99", coin);

		// One row per promoted app that is not installed yet.
		AdListParser ads = new AdListParser(activity, "banners", "ads.xml");
		List<String> packages = ads.getPackageNames();
		// The package, image-file and title lists are read with the same index, so they must line
		// up one-to-one.
		for (int i = 0; i < packages.size(); i++) {
			// Skipped packages leave no row, so a parsed index need not match a row position.
			if (isInstalled(packages.get(i)))
				continue;
			Drawable d = AdConfig.loadDrawable(activity.getResources(), "banners", ads.getImageFiles().get(i));
			// HTML in titles is reduced to plain text; a drawable that is not a bitmap falls back
			// to the coin icon.
			addItem(packages.get(i), Html.fromHtml(ads.getTitles().get(i)).toString(),
					"Install this game and get 1000 coins", "1000",
					d instanceof BitmapDrawable ? scaleBitmap(((BitmapDrawable) d).getBitmap()) : coin);
		}
	}

	private void addItem(String key, String text, String description, String label, Bitmap image) {
		ItemInfo item = new ItemInfo();
		item.key = key;
		item.text = text;
		item.description = description;
		item.setLabel(label);
		item.image = image;
		items.add(item);
	}

	private boolean isInstalled(String packageName) {
		try {
			// A missing package makes getPackageInfo throw NameNotFoundException, which is the
			// not-installed answer.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private Bitmap scaleBitmap(Bitmap b) {
		// Scales to a fixed 100 by 100 scaled units regardless of aspect ratio, with filtering.
		return Bitmap.createScaledBitmap(b, (int) ScreenScaler.scaleX(100.0f), (int) ScreenScaler.scaleY(100.0f), true);
	}

	@Override
	public int getCount() {
		// e.g. 5 fixed offers, 2 uninstalled promos and 4 ball rows give 11 rows.
		return items.size() + balls.getCount();
	}

	@Override
	public Object getItem(int position) {
		// With 7 offers, position 7 maps to ball row 0.
		return position < items.size() ? items.get(position) : balls.getItem(position - items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled for each row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ball rows get a null convertView, so they are built anew like offer rows.
		if (position >= items.size())
			return balls.getView(position - items.size(), null, parent);
		return createItemView(items.get(position), position);
	}

	@SuppressWarnings("deprecation")
	private View createItemView(ItemInfo item, int index) {
		// Even positions get the dark slot image, odd ones the light one.
		RelativeLayout row = new RelativeLayout(context);
		// The slot background stretches over the whole row (the text is 200 high).
		row.setBackgroundDrawable(new BitmapDrawable(index % 2 == 0 ? AppAssets.storeListDark.bitmap : AppAssets.storeListLight.bitmap));

		RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageView icon = new ImageView(context);
		icon.setImageBitmap(item.image);
		iconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		row.addView(icon, iconLayout);

		RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		WrappedTextView text = new WrappedTextView(context, item.text, item.description, item.image.getWidth());
		// The text starts 10 scaled units right of the icon; the icon width also goes to
		// WrappedTextView.
		textLayout.leftMargin = item.image.getWidth() + (int) ScreenScaler.scaleX(10f);
		textLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		row.addView(text, textLayout);

		RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ScoreLabel label = new ScoreLabel(context, item.getLabel());
		labelLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		labelLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		row.addView(label, labelLayout);
		return row;
	}
}
