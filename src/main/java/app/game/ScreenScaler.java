/*
 * Measures the display once, in the constructor, and fills static fields that the rest of the game
 * reads through the static helpers. The aspect ratio, long side over short side, picks an asset
 * folder and a design size. A reference size is then chosen, and scale comes from the window size
 * against that reference. fontScale comes from the real display size against the design size,
 * except when the ratio matched no known case. The constructor must run before scaleInt, scale,
 * scaleX, scaleY or the size getters, since they all read its results.
 */
package app.game;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenScaler {
	
	static float fontScale;
	public static boolean exactFit;
	private static float scaledDensity;
	public static DisplayMetrics metrics;
	protected static String folderName;
	protected static String imageFolder = "images" ;
	protected static int screenWidth, screenHeight,designWidth,designHeight;
	protected static int densityDpi,aspectCode;
	public static float scale;
	public static float scaleX,scaleY;
	
	/**
	 * Reference size used by computeScaleFactors, set to 1280x768 or 768x1280 unless exactFit
	 * keeps an earlier value.
	 */
	public static int referenceWidth,referenceHeight;
	

	public ScreenScaler(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		densityDpi = metrics.densityDpi;

		boolean landscape=(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		
		float ratio;
		if(landscape)
		{
			// Long side over short side in either orientation. For example, 1920x1080 gives about
			// 1.78.
			ratio=(float)metrics.widthPixels/metrics.heightPixels;
			
		}else
		{
			ratio=(float)metrics.heightPixels/metrics.widthPixels;
		}
		if(hasSoftNavigation(context))
		{
			// A true result forces the ratio to 0, which selects the default case in pickFolder
			// and makes fontScale equal scale.
			ratio=0;
		}
		pickFolder(ratio,landscape);
		chooseReferenceSize(windowManager, landscape);
		scale =computeScaleFactors(landscape);
		fontScale=(aspectCode==0)?scale:computeScale(windowManager,landscape);
		
		Logger.info("Ratio ; "+aspectCode);
		Logger.info("Folder Name : "+folderName);
		Logger.info("Density : "+metrics.density);
		Logger.info("Refresh Rate : "+windowManager.getDefaultDisplay().getRefreshRate());
		Logger.info("FrameBuffer Width : "+screenWidth);
		Logger.info("FrameBuffer Height : "+screenHeight);
		Logger.info("Scale Factor : "+scale);
		
		scaledDensity=metrics.scaledDensity;
	}

	
	/**
	 * Uses the display size from getRealMetrics2 against the design size. Landscape takes the
	 * smaller axis factor, and portrait uses width alone. For example, a 1920x1080 landscape
	 * display with a 1280x720 design gives 1.5 on both axes.
	 */
	private float computeScale(WindowManager windowManager, boolean landscape) {
		
		DisplayMetrics metrics=getRealMetrics2(windowManager);
		float scaleX=(float)metrics.widthPixels/designWidth;
		float scaleY=(float)metrics.heightPixels/designHeight;
		
		if(landscape)
		{
			if(scaleX<scaleY)
			{
				return scaleX;
			}else
			{
				return scaleY;
			}
		}else
		{
			return scaleX;
		}
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private DisplayMetrics getRealMetrics2(WindowManager windowManager) {
		DisplayMetrics metrics=new DisplayMetrics();
		// API 17 and up use getRealMetrics, and only API 14 exactly uses the reflection path. Any
		// other level falls back to getMetrics.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			windowManager.getDefaultDisplay().getRealMetrics(metrics);
		}else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// The raw size getters are hidden on this API level, so they are reached by reflection
			Method mGetRawH,mGetRawW;
			try {
				mGetRawW = Display.class.getMethod("getRawWidth");
			    mGetRawH = Display.class.getMethod("getRawHeight");
			    int realWidth = (Integer) mGetRawW.invoke(windowManager.getDefaultDisplay());
			    metrics.heightPixels=(Integer) mGetRawH.invoke(windowManager.getDefaultDisplay());
			    metrics.widthPixels=realWidth;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		    
			
		}else
		{
			windowManager.getDefaultDisplay().getMetrics(metrics);
		}
		
		return metrics;
	}


	/**
	 * Sets the static scaleX and scaleY and returns the factor to use: the smaller one in
	 * landscape, the width factor in portrait. For example, 1920x1080 landscape against 1280x768
	 * gives 1.5 and 1.40625, so 1.40625 is returned.
	 */
	private float computeScaleFactors(boolean landscape) {
		
		scaleX=(float)screenWidth/referenceWidth;
		scaleY=(float)screenHeight/referenceHeight;
		
		if(landscape)
		{
			if(scaleX<scaleY)
			{
				return scaleX;
			}else
			{
				return scaleY;
			}
		}else
		{
			return scaleX;
		}
	}

	private void chooseReferenceSize(WindowManager windowManager,boolean landscape) {
		
		// Fields are static, so referenceWidth is already positive only when a scaler was built
		// earlier.
		DisplayMetrics metrics=getRealMetrics2(windowManager);
		
		// Once a reference size is set, a square display, or one matching it, sets exactFit and
		// keeps the reference unchanged.
		if(referenceWidth>0 && (metrics.heightPixels==metrics.widthPixels ||  (metrics.widthPixels==referenceWidth && metrics.heightPixels==referenceHeight)))
		{
			exactFit=true;
		}else
		{
			//	Set Reference Size.
			if(landscape)
			{
				referenceWidth=1280;
				referenceHeight=768;
				
			}else
			{
				referenceWidth=768;
				referenceHeight=1280;
			}
		}
	}


	private void pickFolder(float ratio,boolean landscape)
	{
		// Ratio times ten is truncated, so 1.3x maps to 13, 1.5x to 15, 1.6x to 16 and 1.7x to 17.
		// For example, 1920x1080 gives 17 and the images_16_9 folder, while a ratio such as 1.4
		// takes the default.
		switch ((int)(ratio*10))
		{
			case 15:
				aspectCode=8;
				designWidth=(landscape)?320:240;
				designHeight=(landscape)?240:320;
				folderName = "images_3_2";
				// falls through to the 4:3 values
			case 13:
				aspectCode=4;
				designWidth=(landscape)?480:320;
				designHeight=(landscape)?320:480;
				folderName = "images_4_3";
				break;
			case 16:
				aspectCode=2;
				designWidth=(landscape)?1280:768;
				designHeight=(landscape)?768:1280;
				folderName = "images_5_3";
				break;
			case 17:
				aspectCode=1;
				designWidth=(landscape)?1280:720;
				designHeight=(landscape)?720:1280;
				folderName = "images_16_9";
				break;
				
			default:
				aspectCode=0;
				designWidth=(landscape)?1280:768;
				designHeight=(landscape)?768:1280;
				folderName = "images_5_3";
				break;
		}
	}
	
	/**
	 * Divides by the display density and multiplies by scale. For example, 35 at density 2.0 with
	 * scale 1.5 gives 26 after truncation.
	 */
	public static int scaleInt(int length)
	{
		return (int)(((float)length/metrics.density)*scale);
	}

	/**
	 * scale, scaleX and scaleY below only multiply by the factors the constructor stored.
	 */
	public static float scale(float length) {
		return length * scale;
	}
	
	public static float scaleX(float length) {
		return length * scaleX;
	}
	
	public static float scaleY(float length) {
		return length * scaleY;
	}

	public static int getHeight() {
		return screenHeight;
	}

	public static int getWidth() {
		return screenWidth;
	}

	/**
	 * Returns true below API 14. From API 14 on, it returns true only when the device has no
	 * permanent menu key.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private boolean hasSoftNavigation(Context context)
	{
		if(!AdConfig.hasApiLevel(14))
		{
			return true;
		}else
		{
			ViewConfiguration vc = ViewConfiguration.get(context);
			if(vc.hasPermanentMenuKey())
			{
				return false;
			}else
			{
				return true;
			}
		}
	}
	
	

}
