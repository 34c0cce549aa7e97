/*
 * Shows the coin shop: a canvas-drawn header with the current coin count and a blinking coin icon,
 * plus an Android ListView of items laid over the game view. The list view is built once in the
 * constructor, attached to the activity on the UI thread in onPause when it has no parent, and
 * detached by close before the previous screen is restored. Item clicks are routed by key to
 * Facebook sharing or invites, which grant coins through CoinManager, to info messages, or to the
 * store.
 */
package app.game;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ajani.falldown_30113896.MainActivity;
import com.ajani.falldown_30113896.R;
import com.ajani.gameframework.impl.GameActivity;
import com.flurry.android.FlurryAgent;

import java.util.Set;

public class ShopScreen extends ScreenHandler implements AdapterView.OnItemClickListener  {
	
	private Paint textPaint;
	private float textWidth;
	/**
	 * Counts draw calls between blink toggles; reset to 0 once it passes 25.
	 */
	private int frameCounter;
	/**
	 * Chooses the glow or the plain coin sprite in update.
	 */
	private boolean blinkOn;
	
	private ListView listView;
	private ItemAdapter adapter;
	/**
	 * Screen restored by close.
	 */
	private ScreenHandler previousScreen;
	private FrameLayout.LayoutParams listLayoutParams;
	
	private AssetBitmapLoader renderer;
	
	public ShopScreen(GameActivity activity, ScreenHandler previousScreen) {
		super (activity);
		this.previousScreen = previousScreen;
		renderer = activity.getGraphics();
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		textPaint.setTypeface(AppAssets.font);
		textPaint.setColor(0xff592e16);
		textPaint.setTextSize(ScreenScaler.scale(35));
		// The coin icon is placed right of the count text, at the measured width of the count plus
		// a scaled 30; for example a count 80 px wide with scaleX(30) = 30 puts the icon at x =
		// 110.
		textWidth = textPaint.measureText(""+CoinManager.getInstance(activity).getCoins());
		textWidth += ScreenScaler.scaleX(30);
		AppAssets.storeUpperPart.setPosition(0, 0);
		AppAssets.coinGroupGlow.setX(textWidth);
		AppAssets.coinGroupGlow.setY(ScreenScaler.scaleY(150));
		// Plain and glow sprites share one position so toggling between them does not move the
		// icon.
		AppAssets.coinGroup.setX(AppAssets.coinGroupGlow.getX());
		AppAssets.coinGroup.setY(AppAssets.coinGroupGlow.getY());
		
		setupList();
		
		listLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		listLayoutParams.gravity = 15;
		// Top margin equals the header height so the list starts below the store header.
		listLayoutParams.topMargin = (int)AppAssets.storeUpperPart.getHeight();
		listLayoutParams.leftMargin = (int)ScreenScaler.scaleX(10);
		listLayoutParams.rightMargin = (int)ScreenScaler.scaleX(10);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Remeasures with the current coin count, since the number's width may have changed, and
		// moves both coin sprites to match.
		textPaint.setTextSize(ScreenScaler.scale(35));
		
		textWidth = textPaint.measureText(""+CoinManager.getInstance(activity).getCoins());
		textWidth += ScreenScaler.scaleX(30);
		AppAssets.coinGroupGlow.setX(textWidth);
		AppAssets.coinGroupGlow.setY(ScreenScaler.scaleY(150));
		AppAssets.coinGroup.setX(AppAssets.coinGroupGlow.getX());
		AppAssets.coinGroup.setY(AppAssets.coinGroupGlow.getY());
		
		adapter.notifyDataSetChanged();
		
		// Adding a view that already has a parent throws, so the list is attached only when
		// detached; view changes go through runOnUiThread.
		if (listView.getParent() == null) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					activity.addContentView(listView, listLayoutParams);
				}
			});			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The interstitial is shown only when one is already cached.
		if (activity.getChartboost().hasCachedInterstitial())
			activity.getChartboost().showInterstitial();
	}
	
	private void setupList() {
		listView = new ListView(activity);
		// Transparent selector and background so pressed rows show no highlight colour.
		listView.setSelector(new ColorDrawable(0));
		listView.setBackgroundColor(0);
		adapter = new ItemAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setClickable(true);
	}
	
	private void close() {
		// The list is detached before switching so it does not stay over the previous screen.
		removeListView();
		activity.setScreen(previousScreen);
	}
	
	@Override
	protected void onBackPressed() {
		close();
	}
	
	private void inviteFriends() {
		
		// Does nothing when offline.
		if (!AdConfig.checkOnline(context))
			return;
		
		FacebookHelper.sendInvite(activity, "Fall Down", new ActionCallback() {
			
			@Override
			public void onComplete(Bundle bundle) {
				if (bundle != null) {
					Set<String> keys = bundle.keySet();
					// Reward is 100 coins per bundle key beyond the first: a bundle with 4 keys
					// gives 300 coins, one key gives 0.
					CoinManager.getInstance(context).addCoins((keys.size() - 1) * 100);
				}
			}
		});
	}
	
	private void shareOnFacebook() {
		
		if (!AdConfig.checkOnline(context))
			return;
		
		FlurryAgent.logEvent("Share_On_FB");
		FacebookHelper.publishFeed(context, "Fall Down", 
				"http://share.example/img.php?pid=YOUR_PRODUCT_ID", 
				"http://share.example/share.php?pid=YOUR_PRODUCT_ID", 
				"Guys i have download Fall Down game. Check this amazing game.", 
				"Fall Down is a fast game where only speed matter. So enjoy it.", 
				true, new ResultCallback() {
					
					@Override
					public void onResult(String data) {
						// Coins and the FB_Post event are granted only when the result string is
						// null; any non-null result grants nothing.
						if (data == null) {
							FlurryAgent.logEvent("FB_Post");
							CoinManager.getInstance(context).addCoins(1000);
						}
					}
				});
	}
		
	private void removeListView() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				((ViewGroup)listView.getParent()).removeView(listView);		
			}
		});
	}

	@Override
	protected void draw() {
		frameCounter++;
		// The blink flips once the counter passes 25, so every 26 calls.
		if (frameCounter > 25) {
			blinkOn = !blinkOn;
			frameCounter = 0;
		}
	}

	@Override
	protected void update() {
		// Drawn back to front: background, header, one of the two coin sprites, then the count
		// text on top.
		renderer.drawSprite(AppAssets.bgMainScreen);
		renderer.drawSprite(AppAssets.storeUpperPart);
		renderer.drawSprite(blinkOn ? AppAssets.coinGroupGlow : AppAssets.coinGroup);
		renderer.drawText(""+CoinManager.getInstance(context).getCoins(), 
				ScreenScaler.scaleX(20),
				ScreenScaler.scaleX(220), textPaint);
	}

		
	@Override
	public void onItemClick(AdapterView<?> av, View view, int index, long id) {
		
		// Keys are matched ignoring case; any key not listed below is saved under
		// "key_package_name" before it is passed to openStore.
		String key = adapter.items.get(index).key;
		if (key.equalsIgnoreCase("facebook_share")) {
			shareOnFacebook();
			return;
		}
		
		if (key.equalsIgnoreCase("facebook_invite")) {
			inviteFriends();
			return;
		}
		
		if (key.equalsIgnoreCase("coin_doubler")) {
			((MainActivity)activity).showMessage(R.string.coin_doubler);
			return;
		}
		
		if (key.equalsIgnoreCase("money_wallet")) {
			((MainActivity)activity).showMessage(R.string.limited_coins);
			return;
		}
		
		if (key.equalsIgnoreCase("unlimited_offer")) {
			((MainActivity)activity).showMessage(R.string.unlimited_coins);
			return;
		}
		PrefsStorage.putString(context, "fall_down", key, "key_package_name");
		AdConfig.openStore(context, 0, key);
	}
}
