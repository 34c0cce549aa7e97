/*
 * Builds the rows of a store list with eight items, four balls and four power-ups, listed in the
 * order of the kinds array. For each position, getView makes a new row with a striped background,
 * a scaled icon, a ScoreBanner holding the name, description and price, and a BallButton on the
 * right. Each item's icon, name, description and price come from separate switch lookups on its
 * BallType. The constructor also sets the font on the static ShareHelper.titlePaint.
 */
package app.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BallKindAdapter extends BaseAdapter implements GameConstants {

	private Context context;
	/**
	 * The order of this array sets both the list order and the row index used for striping. Each
	 * lookup switch covers exactly these eight kinds; any other kind would get a null icon, name
	 * and description and a price of 0.
	 */
	private BallType kinds[] = { BallType.IRON_BALL, BallType.NEW_IRON_BALL, BallType.CRYSTAL_BLUE_BALL,
			BallType.CRYSTAL_GOLD_BALL, BallType.POWER_BONUS_POINTS, BallType.POWER_DOWN, BallType.POWER_SLOW,
			BallType.POWER_SPLITTER };

	public BallKindAdapter(Context c) {
		this.context = c;
		// This changes a static paint, so every other user of ShareHelper.titlePaint sees the new
		// typeface too.
		ShareHelper.titlePaint.setTypeface(AppAssets.font);
	}

	@Override
	public int getCount() {
		return kinds.length;
	}

	@Override
	public Object getItem(int index) {
		return kinds[index];
	}

	@Override
	public long getItemId(int index) {
		// The id is just the position, so ids stay stable only while the kinds array is unchanged.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BallType kind = (BallType) getItem(position);
		// convertView is ignored, so every call builds a new row and new scaled icon bitmaps
		// instead of reusing a recycled view.
		return createItemView(kind, position);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private View createItemView(BallType kind, int index) {
		RelativeLayout lo = new RelativeLayout(context);
		// Light rows use the dark bitmap's size as well, so both stripe images are laid out at the
		// same size.
		RelativeLayout.LayoutParams slotLayout = new RelativeLayout.LayoutParams((int) AppAssets.storeListDark.getWidth(),
				(int) AppAssets.storeListDark.getHeight());
		ImageView image = new ImageView(context);
		// Even rows get the dark background and odd rows the light one: rows 0, 2 and 4 are dark,
		// and rows 1, 3 and 5 are light.
		BitmapDrawable dr = new BitmapDrawable(index % 2 == 0 ? AppAssets.storeListDark.bitmap : AppAssets.storeListLight.bitmap);
		image.setBackgroundDrawable(dr);
		lo.addView(image, slotLayout);

		RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageView icon = new ImageView(context);
		icon.setImageBitmap(getIcon(kind));
		iconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		lo.addView(icon, iconLayout);

		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The price becomes text by concatenation, so POWER_SPLITTER shows "3000".
		ScoreBanner banner = new ScoreBanner(context, getName(kind), getDescription(kind), "" + getPrice(kind));
		banner.setTypeface(AppAssets.font);
		// The base size of 30 is passed through ScreenScaler.scale, so the text size follows the
		// screen scaling.
		banner.setTextSize(ScreenScaler.scale(30.0f));
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		lo.addView(banner, layout);

		RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		BallButton button = new BallButton(context, kind, getPrice(kind), this);
		button.setOnClickListener(button);
		btnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		lo.addView(button, btnLayout);
		return lo;
	}

	private Bitmap getIcon(BallType kind) {
		Bitmap b = null;
		switch (kind) {
		case IRON_BALL:
			b = scaleBitmap(AppAssets.playerBallShadow.bitmap);
			break;
		case NEW_IRON_BALL:
			b = scaleBitmap(AppAssets.ballMetal.bitmap);
			break;
		case CRYSTAL_BLUE_BALL:
			b = scaleBitmap(AppAssets.blueBallWithoutGlow.bitmap);
			break;
		case CRYSTAL_GOLD_BALL:
			b = scaleBitmap(AppAssets.goldBallWithoutGlow.bitmap);
			break;
		case POWER_SLOW:
			b = scaleBitmap(AppAssets.powerSlow.bitmap);
			break;
		case POWER_BONUS_POINTS:
			b = scaleBitmap(AppAssets.powerBonus.bitmap);
			break;
		case POWER_SPLITTER:
			b = scaleBitmap(AppAssets.powerSplitter.bitmap);
			break;
		case POWER_DOWN:
			b = scaleBitmap(AppAssets.powerDown.bitmap);
			break;
		}
		return b;
	}

	private Bitmap scaleBitmap(Bitmap b) {
		// Each call allocates a new filtered bitmap of ScreenScaler.scaleX(100) by
		// ScreenScaler.scaleY(100) pixels; the source bitmap is only read.
		return Bitmap.createScaledBitmap(b, (int) ScreenScaler.scaleX(100.0f), (int) ScreenScaler.scaleY(100.0f), true);
	}

	private String getDescription(BallType kind) {
		String des = null;
		switch (kind) {
		case IRON_BALL:
			des = "Heavy in weight and slow";
			break;
		case NEW_IRON_BALL:
			des = "Lusture and light in weight";
			break;
		case CRYSTAL_BLUE_BALL:
			des = "Fast in speed light in weight";
			break;
		case CRYSTAL_GOLD_BALL:
			des = "Normal Speed";
			break;
		case POWER_SLOW:
			des = "Make speed slow";
			break;
		case POWER_BONUS_POINTS:
			des = "Gives you +50 coins";
			break;
		case POWER_SPLITTER:
			des = "Get 2 from a ball";
			break;
		case POWER_DOWN:
			des = "Make your ball free to fall";
			break;
		}
		return des;
	}

	private String getName(BallType kind) {
		String name = null;
		switch (kind) {
		case IRON_BALL:
			name = "Robust";
			break;
		case NEW_IRON_BALL:
			name = "Ory";
			break;
		case CRYSTAL_BLUE_BALL:
			name = "Express";
			break;
		case CRYSTAL_GOLD_BALL:
			name = "Tardy";
			break;
		case POWER_SLOW:
			name = "Slow Down";
			break;
		case POWER_BONUS_POINTS:
			name = "Bonus Star";
			break;
		case POWER_SPLITTER:
			name = "Multiball";
			break;
		case POWER_DOWN:
			name = "Ghost";
			break;
		}
		return name;
	}

	private int getPrice(BallType kind) {
		// The price stays 0 for any kind the switch does not list.
		int price = 0;
		switch (kind) {
		case IRON_BALL:
			price = 1000;
			break;
		case NEW_IRON_BALL:
			price = 1500;
			break;
		case CRYSTAL_BLUE_BALL:
			price = 2000;
			break;
		case CRYSTAL_GOLD_BALL:
			price = 2000;
			break;
		case POWER_SLOW:
			price = 1500;
			break;
		case POWER_BONUS_POINTS:
			price = 1500;
			break;
		case POWER_SPLITTER:
			price = 3000;
			break;
		case POWER_DOWN:
			price = 2500;
			break;
		}
		return price;
	}

}
