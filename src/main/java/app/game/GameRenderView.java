/*
 * A SurfaceView that runs the game loop on its own thread. resume starts run, and each pass of run
 * updates a smoothed frame rate, draws one frame of the activity's current screen onto the locked
 * canvas, and then sleeps to hold Layer.targetFps. pause and stop clear the volatile running flag,
 * so the loop ends after its current pass, and stop also waits for the thread to finish. The clip
 * rectangle is taken once from the first posted canvas and is cleared on a configuration change so
 * that the next frame takes it again.
 */
package app.game;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ajani.gameframework.impl.GameActivity;

public class GameRenderView extends SurfaceView implements Runnable {
	protected GameActivity activity;
	protected SurfaceHolder holder;
	protected Thread thread;
	private volatile Canvas canvas;
	private Rect clipRect;
	private long lastFrameStart;

	private volatile boolean running;

	private float fps;
	private long lastUpdate, sleepMillis;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bitmapPaint=new Paint(Paint.FILTER_BITMAP_FLAG);

	@TargetApi(11)
	public GameRenderView(GameActivity activity) {
		super(activity);

		textPaint.setColor(Color.RED);
		textPaint.setTextSize(20);

		this.activity = activity;
		this.holder = getHolder();
	} 
	
	public GameRenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
	@Override
    protected void onConfigurationChanged(Configuration newConfig) {
       clipRect=null;
    }
	
	@Override
	public void run() {
		lastFrameStart = lastUpdate = System.nanoTime();
		
		System.out.println("Thread "+running);
		while (running) {
			updateFps();
			renderFrame();

			try {
				computeSleep();

				if (sleepMillis > 0) {
					Thread.sleep(sleepMillis);
				}
			} catch (InterruptedException e) {
			}

			lastFrameStart = System.nanoTime();
		}
	}

	public final void renderFrame() {
		
		// While the surface is invalid, or lockCanvas returns null, the frame is skipped and the
		// loop tries again on its next pass.
		if(holder.getSurface().isValid()==false)
		{
			return;
		}
		
		canvas = holder.lockCanvas();
		
		if(canvas==null)
		{
			return;
		}
		
		// Screens draw through the shared graphics object, so it must point at this frame's locked
		// canvas before draw runs.
		GameActivity.graphics.canvas = canvas;
		// Each frame calls update, draw and processTouches on one screen before the canvas is posted.
		ScreenHandler screen = activity.getCurrentScreen();
		screen.update();
		screen.draw();
		screen.processTouches();
		
		
		synchronized (this) 
		{
			if(clipRect==null)
			{
				clipRect=new Rect();
				canvas.getClipBounds(clipRect);
			}
			
			
			
			holder.unlockCanvasAndPost(canvas);
		}
		
	}

	private void computeSleep() {
		long elapsedNanos = System.nanoTime() - lastFrameStart;
		// This is the frame budget minus the time already spent, in milliseconds. With targetFps
		// 60 the budget is 16,666,666 ns, so 10 ms of work leaves a 6 ms sleep after truncation. A
		// negative result skips the sleep.
		sleepMillis = (1000000000 / Layer.targetFps - elapsedNanos) / 1000000;
	}

	private void updateFps() {
		long nano = lastFrameStart;
		long timeSpanNanos = nano - lastUpdate;

		if (timeSpanNanos > 0) {
			// The span runs from the previous pass's updateFps to this pass's start, and each
			// sample adds 10 percent to the moving average. For example, a 20 ms span gives an
			// instant rate of 50.
			float instantFps = 1.0f / (timeSpanNanos * 1.0f / 1000000000);
			fps = fps * 0.9f + instantFps * 0.1f;
		}
		
		lastUpdate = System.nanoTime();
	}

	public void resume() {
		running = true;
		thread = new Thread(this);
		thread.start();
		System.out.println("RendererView.resume()");
	}

	public void pause() {
		running = false;
	}

	public void stop() {
		running = false;
		boolean retry = true;
		// The join is retried after an interruption, so stop returns only once run has exited.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				Logger.error(e.getMessage());
			}
		}
	}
}
