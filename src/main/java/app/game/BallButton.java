/*
 * Shows one store entry, a ball skin or a power-up, as a button whose face draws its price.
 * Whether the entry is active comes from the shared selected-ball id or from a stored power-up
 * count. That state picks the background once at construction and decides what a click does. A
 * click on an inactive entry either spends coins, records the purchase, re-reads the state and
 * asks the adapter to refresh, or opens a dialog when coins fall short. onMeasure works out where
 * the price label goes, and onDraw draws it there.
 */
package app.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;

import com.ajani.gameframework.impl.GameActivity;

import app.game.GameConstants.BallType;

@SuppressLint("NewApi")
public class BallButton extends Button implements View.OnClickListener{
	/**
	 * Origin of the price text, set in onMeasure and read by onDraw.
	 */
	private Vector2 label;
	private int cost;
	/**
	 * True when this ball is the selected one, or for a power-up while its stored count is above
	 * zero; an active entry ignores clicks.
	 */
	private boolean active;
	private BallType ballType;
	private GameActivity activity;
	private BallKindAdapter adapter;
	
	public BallButton(Context context, BallType ballType, int cost, BallKindAdapter adapter) {
		super(context);
		this.activity = (GameActivity) context;
		this.cost = cost;
		this.ballType = ballType;
		this.adapter = adapter;
		label = new Vector2();
		// Must run before the next line, which reads active to choose the background; nothing in
		// this class changes the background after a click.
		updateState(ballType);
		setBackground(new BitmapDrawable(active ? AppAssets.btnStoreActivated.bitmap : AppAssets.btnStoreDeactivated.bitmap));
	}

	/**
	 * Each ball type maps to its own id, so at most one ball entry matches the shared selection;
	 * each power-up reads only its own stored count.
	 */
	private void updateState(BallType ballType) {

		switch (ballType) {

		case IRON_BALL:
		case NEW_IRON_BALL:
		case CRYSTAL_BLUE_BALL:
		case CRYSTAL_GOLD_BALL:
			if (ShareHelper.selectedBall == getDrawableId(ballType)) {
				active = true;
			} else {
				active = false;
			}
			break;

		case POWER_SLOW:
			active = PrefsStorage.getInt(
					getContext(),
					"fall_down",
					"key_power_slow_active_count", 0) > 0 ? true
					: false;
			break;

		case POWER_BONUS_POINTS:
			active = PrefsStorage.getInt(
					getContext(),
					"fall_down",
					"key_power_bonus_active_count", 0) > 0 ? true
					: false;

			break;

		case POWER_SPLITTER:
			active = PrefsStorage.getInt(
					getContext(),
					"fall_down",
					"key_power_splitter_active_count", 0) > 0 ? true
					: false;
			break;
			
		case POWER_DOWN:
			active = PrefsStorage.getInt(
					getContext(),
					"fall_down",
					"key_power_down_active_count", 0) > 0 ? true
					: false;
		break;
		}
	}

	/**
	 * Only the ball cases call this, so the trailing fallback is not reached for power-ups in this
	 * class.
	 */
	private int getDrawableId(BallType ballType){

		switch (ballType) {

		case IRON_BALL:
			return 51;

		case NEW_IRON_BALL:
			return 52;

		case CRYSTAL_BLUE_BALL:
			return 53;

		case CRYSTAL_GOLD_BALL:
			return 54;
		}
		
		return 51;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Width is the deactivated bitmap plus a scaled 10-pixel margin; height is the bitmap's
		// own.
		setMeasuredDimension(
				(int) (AppAssets.btnStoreDeactivated.getWidth() + ScreenScaler
						.scaleX(10f)),
				(int) (AppAssets.btnStoreDeactivated.getHeight()));

		ShareHelper.titlePaint.setTextSize(ScreenScaler.scale(28f));

		// Centres the price horizontally, then shifts it right by scaled 13 and down by scaled 20;
		// e.g. width 200, text width 40 and scaleX(13) = 13 give x = 100 - 20 + 13 = 93.
		label.set(getMeasuredWidth() / 2
				- ShareHelper.titlePaint.measureText(cost + "") / 2
				+ ScreenScaler.scaleX(13f), getMeasuredHeight() / 2
				- ShareHelper.titlePaint.getTextSize() / 2
				+ ScreenScaler.scaleY(20f));
	}

	@Override
	public void onClick(View v) {

		// Both branches need an inactive entry, so clicking an active entry does nothing.
		if (!active && CoinManager.getInstance(getContext()).getCoins() >= cost) {
			CoinManager.getInstance(getContext()).spend(cost);
			purchase();
			// Re-reading the state flips this entry to active; the adapter is notified because
			// selecting a ball also changes which other ball entry matches the selection.
			updateState(ballType);
			adapter.notifyDataSetChanged();
		} else if (!active
				&& CoinManager.getInstance(getContext()).getCoins() < cost) {
			MenuDialogFragment notEnoughCoinDialog = new MenuDialogFragment(activity);
			notEnoughCoinDialog.setScreenId(12);
			notEnoughCoinDialog.show(activity.getFragmentManager(), "");
		}
	}

	private void purchase() {

		switch (ballType) {

		case IRON_BALL:
		case NEW_IRON_BALL:
		case CRYSTAL_BLUE_BALL:
		case CRYSTAL_GOLD_BALL:

			// A ball purchase writes the id to shared state and persists it; each power-up instead
			// stores a count of 5. putInt takes the value before the key.
			ShareHelper.selectedBall = getDrawableId(ballType);
			PrefsStorage.putInt(getContext(),
					"fall_down",
					ShareHelper.selectedBall,
					"key_which_ball_active");

			break;

		case POWER_SLOW:

			PrefsStorage.putInt(getContext(),
					"fall_down",
					5,
					"key_power_slow_active_count");

			break;

		case POWER_BONUS_POINTS:

			PrefsStorage.putInt(getContext(),
					"fall_down",
					5,
					"key_power_bonus_active_count");

			break;

		case POWER_SPLITTER:

			PrefsStorage.putInt(getContext(),
					"fall_down",
					5,
					"key_power_splitter_active_count");

			break;
			
		case POWER_DOWN:

			PrefsStorage.putInt(getContext(),
					"fall_down",
					5,
					"key_power_down_active_count");

			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// titlePaint is shared static state, so its size is set again here rather than relying on
		// the value onMeasure left.
		ShareHelper.titlePaint.setTextSize(ScreenScaler.scale(28f));
		canvas.drawText(cost + "", label.x, label.y,
				ShareHelper.titlePaint);

	}

}
