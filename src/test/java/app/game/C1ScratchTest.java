package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.ajani.falldown_30113896.MainActivity;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class C1ScratchTest {
	static void save(View v, String name) throws Exception {
		v.measure(View.MeasureSpec.makeMeasureSpec(768, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		System.out.println(name + " " + v.getMeasuredWidth() + "x" + v.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getMeasuredWidth()), Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/c1-" + name + ".png"));
	}
	@Test
	public void shots() throws Exception {
		MainActivity a = TestGame.start();
		ShareHelper.score = 120; ShareHelper.coins = 7;
		save(new PauseMenuView(a), "pause");
		System.out.println("resume " + AppAssets.resumeButton.getBounds() + " home " + AppAssets.homeButton.getBounds());
		save(new GameOverView(a), "gameover");
		save(new HighScoreView(a), "coins");
		System.out.println("ok " + AppAssets.okButton.getBounds());
		ListView list = ShopTest.openShop(a);
		TestGame.frames(a, 1);
		TestGame.screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/c1-shopbg.png"));
		ItemAdapter ad = (ItemAdapter) list.getAdapter();
		System.out.println("count " + ad.getCount() + " items " + ad.items.size());
		for (int i : new int[]{0, 2, 5, 6}) save(ad.getView(i, null, list), "row" + i);
		list.measure(View.MeasureSpec.makeMeasureSpec(748, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		list.layout(0,0,748,1000);
		Bitmap b = Bitmap.createBitmap(768, 1280, Bitmap.Config.ARGB_8888);
		a.getWindow().getDecorView().draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/c1-shop.png"));
	}
}
