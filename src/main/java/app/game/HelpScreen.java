/*
 * Shows a static help page. The constructor positions the help popup, the home button and six
 * power-up icons, all of which are shared AppAssets sprites. update() draws them each frame
 * together with a title and captions. Lifting the pointer on the home button, or pressing back,
 * leaves the screen. Because these sprites are static objects shared across screens, the positions
 * set here remain until another screen moves them.
 */
package app.game;

import android.graphics.Paint;

import com.ajani.gameframework.impl.GameActivity;

public class HelpScreen extends ScreenHandler {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); 
	private AssetBitmapLoader graphics;

	public HelpScreen(GameActivity activity) {
		super(activity);
		paint.setTypeface(AppAssets.font);
		paint.setColor(0xff592e16);
		
		AppAssets.helpPopup.setPosition(0, 0);
		
		AppAssets.homeButton.setX(ScreenScaler.scaleX(320));
		AppAssets.homeButton.setY(ScreenScaler.scaleY(1130));
		
		AppAssets.powerBonus.setX(ScreenScaler.scaleX(80));
		AppAssets.powerBonus.setY(ScreenScaler.scaleY(600));
		
		// The icons form two rows of three. The second and third icons in each row copy the first
		// icon's Y, so each row shares one baseline and moving the first icon moves its whole row.
		AppAssets.powerBounce.setX(ScreenScaler.scaleX(344));
		AppAssets.powerBounce.setY(AppAssets.powerBonus.getY());
		
		AppAssets.powerDown.setX(ScreenScaler.scaleX(600));
		AppAssets.powerDown.setY(AppAssets.powerBonus.getY());
		
		AppAssets.powerFast.setX(ScreenScaler.scaleX(80));
		AppAssets.powerFast.setY(ScreenScaler.scaleY(850));
		
		AppAssets.powerSlow.setX(ScreenScaler.scaleX(344));
		AppAssets.powerSlow.setY(AppAssets.powerFast.getY());
		
		AppAssets.powerSplitter.setX(ScreenScaler.scaleX(600));
		AppAssets.powerSplitter.setY(AppAssets.powerFast.getY());
	}

	@Override
	protected void onPointer(TouchEvent event) {
		// type 1: the pointer was lifted
		if (event.type == 1 && isInside(event, AppAssets.homeButton)) {
			// The target screen comes from ShareHelper.getMenuScreen(), so this can differ from the
			// HomeScreen that onBackPressed() opens.
			engine.setScreen(ShareHelper.getMenuScreen());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		addSprite(AppAssets.homeButton);
	}
	
	@Override
	protected void draw() {

	}
	
	@Override
	protected void onBackPressed() {
		engine.setScreen(new HomeScreen(activity));
	}

	/**
	 * All rendering happens here, while draw() is left empty. The graphics object is fetched again
	 * on each call before the popup, the button and the icons are drawn in back-to-front order.
	 */
	@Override
	protected void update() {
		graphics = activity.getGraphics();
		graphics.drawSprite(AppAssets.helpPopup);
		graphics.drawSprite(AppAssets.homeButton);
		graphics.drawSprite(AppAssets.powerBonus);
		graphics.drawSprite(AppAssets.powerBounce);
		graphics.drawSprite(AppAssets.powerDown);
		graphics.drawSprite(AppAssets.powerFast);
		graphics.drawSprite(AppAssets.powerSlow);
		graphics.drawSprite(AppAssets.powerSplitter);
		// The shared Paint is resized before each text group: 70 for the title, 45 for the
		// instructions and 35 for the captions. The captions at Y 730 and 980 sit below the icon
		// rows placed at 600 and 850.
		paint.setTextSize(ScreenScaler.scale(70));
		graphics.drawText("Help", ScreenScaler.scaleX(300), ScreenScaler.scaleY(150), paint);
		
		paint.setTextSize(ScreenScaler.scale(45));
		graphics.drawText("Keep the ball from going off the", ScreenScaler.scaleX(40), ScreenScaler.scaleY(300), paint);
		graphics.drawText("top of the screen for as long as", ScreenScaler.scaleX(40), ScreenScaler.scaleY(370), paint);
		graphics.drawText("you can", ScreenScaler.scaleX(280), ScreenScaler.scaleY(440), paint);
		
		paint.setTextSize(ScreenScaler.scale(35));
		graphics.drawText("Bonus Star", ScreenScaler.scaleX(20), ScreenScaler.scaleY(730), paint);
		graphics.drawText("Ball Bounce", ScreenScaler.scaleX(290), ScreenScaler.scaleY(730), paint);
		graphics.drawText("Ghost", ScreenScaler.scaleX(580), ScreenScaler.scaleY(730), paint);
		
		graphics.drawText("Quick Mode", ScreenScaler.scaleX(20), ScreenScaler.scaleY(980), paint);
		graphics.drawText("Slow Down", ScreenScaler.scaleX(300), ScreenScaler.scaleY(980), paint);
		graphics.drawText("Splitter", ScreenScaler.scaleX(580), ScreenScaler.scaleY(980), paint);
	}
}
