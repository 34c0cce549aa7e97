/*
 * Builds a banner panel with a title at the top and a BannerSwitcher below it, inset by scaled
 * margins. A counter text and a close button share one spot at the switcher's top right. The
 * switcher reports each banner change through onBannerChanged, which sets the title and stores the
 * index in a static field, so the next panel reopens at the same banner. updateCounter swaps the
 * counter for the close button. Clicking the button notifies the shared static CancelListener
 * first and then this panel's ButtonClickListener.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ajani.falldown_30113896.R;
import com.ajani.gameframework.impl.GameActivity;

public class BannerView extends RelativeLayout implements
		BannerSwitcher.BannerChangeListener, View.OnClickListener {

	public interface ButtonClickListener {
		public void onButtonClicked();
	}

	/** Id of the title view; the banner is laid out below it. */
	private static final int TITLE_VIEW_ID = 2;

	/** Id of this view. */
	private static final int COUNTER_VIEW_ID = 4;

	/** Last shown banner index, restored when the view is created again. */
	private static int lastBannerIndex = -1;

	/**
	 * Notified when the close button is clicked.
	 */
	private static CancelListener cancelListener;

	/** Title for banner. */
	private TextView title;

	/** Switcher showing the banners. */
	private BannerSwitcher banner;
	private ImageButton closeButton;
	private TextView bodyView;
	private ButtonClickListener buttonListener;

	public BannerView(Context context) {
		super(context);

		// The title must exist before the switcher is built, because the BannerSwitcher
		// constructor can already call onBannerChanged, which writes into this title.
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setId(TITLE_VIEW_ID);

		// restore the last shown banner
		int restoredIndex = lastBannerIndex;

		// Building the switcher reports banner 0 through onBannerChanged and overwrites
		// lastBannerIndex. That is why the saved index was copied into restoredIndex first.
		banner = new BannerSwitcher(context, "banners", this);
		// A saved index that no longer fits is ignored. For example, a saved 3 with only 2 banners
		// leaves the switcher on banner 0.
		if (restoredIndex != -1 && restoredIndex < banner.getBannerCount()) {
			banner.setImage(restoredIndex);
		}

		// sideLayoutParams aligns the counter and the close button to the top of view id 1.
		banner.setId(1);

		closeButton = new ImageButton(context);
		// Color 0 is fully transparent, so only the button's image shows.
		closeButton.setBackgroundDrawable(new ColorDrawable(0));

		Bitmap cb = null;
		if (context instanceof GameActivity) {
			cb = ((GameActivity) context).getGraphics().loadResource(R.drawable.com_facebook_close).bitmap;
		}

		// If no bitmap came from the GameActivity graphics, the close image is decoded from
		// resources instead.
		closeButton.setImageBitmap(cb == null ? BitmapFactory.decodeResource(
				context.getResources(), R.drawable.close) : cb);
		closeButton.setOnClickListener(this);
		// The button stays hidden until updateCounter is called with showCloseButton set.
		closeButton.setVisibility(View.INVISIBLE);
		closeButton.setId(3);

		bodyView = new TextView(context);
		bodyView.setGravity(Gravity.LEFT);

		setId(COUNTER_VIEW_ID);

		addView(banner, bannerLayoutParams());
		addView(closeButton, sideLayoutParams());
		addView(bodyView, sideLayoutParams());
		addView(title, titleLayoutParams());

	}

	private RelativeLayout.LayoutParams titleLayoutParams() {
		LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParam.addRule(ALIGN_PARENT_TOP);
		titleParam.addRule(ALIGN_LEFT);
		titleParam.setMargins((int) ScreenScaler.scaleX(10F), 0,
				(int) ScreenScaler.scaleX(10F), 0);
		return titleParam;
	}

	private RelativeLayout.LayoutParams sideLayoutParams() {
		LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchors to id 1, the switcher, so the counter and the close button sit at its top edge
		// and at the parent's right.
		lp.addRule(ALIGN_TOP, 1);
		lp.addRule(ALIGN_PARENT_RIGHT);
		return lp;
	}

	private RelativeLayout.LayoutParams bannerLayoutParams() {
		LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int bannerMargin = (int) ScreenScaler.scaleX(50F);
		bannerParams.setMargins(bannerMargin, 0, bannerMargin, bannerMargin);
		// Places the banner under the title by its id. The bottom margin uses the same scaled 50
		// as the sides.
		bannerParams.addRule(BELOW, TITLE_VIEW_ID);
		return bannerParams;
	}

	private void setTitle(Spanned spanned) {
		this.title.setText(spanned);
		invalidate();
	}

	public void setButtonClickListener(ButtonClickListener listener) {
		buttonListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (cancelListener != null) {
			cancelListener.onCancel();
		}

		if (buttonListener != null) {
			buttonListener.onButtonClicked();
		}
	}

	@Override
	public void onBannerChanged(int index, Spanned name) {
		// The index is stored in a static field, so it outlives this panel and is read by the next
		// BannerView constructor.
		lastBannerIndex = index;
		setTitle(name);
	}

	public void updateCounter(int counter, boolean showCloseButton) {
		if (showCloseButton) {
			bodyView.setVisibility(View.INVISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			closeButton.invalidate();
		} else {
			// The counter is shown as plain text, so 5 becomes "5".
			bodyView.setText(counter + "");
		}
	}

	private void applyStyle(TextStyle style, TextView view) {
		view.setTextSize(style.getSize());
		// A null typeface leaves the view's current typeface in place.
		if (style.getTypeface() != null) {
			view.setTypeface(style.getTypeface());
		}
		view.setTextColor(style.getColor());
	}

	public void setFont(TextStyle titleStyle, TextStyle userBarStyle) {
		if (titleStyle != null) {
			applyStyle(titleStyle, title);
		}
		if (userBarStyle != null) {
			applyStyle(userBarStyle, bodyView);
		}
	}

	public int getBannerCount() {
		return banner.getBannerCount();
	}

	public static void setCancelListener(CancelListener listener) {
		cancelListener = listener;
	}

}
