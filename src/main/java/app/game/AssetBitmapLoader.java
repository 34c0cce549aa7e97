/*
 * Decodes bitmaps from the app's asset folders or from Android resources, resizes them and wraps
 * them in Sprite objects, then draws sprites and text onto a Canvas. Each decode makes two
 * BitmapFactory passes: the first reads only the bounds, the second reads the pixels. Asset
 * decodes look in ScreenScaler.folderName first and fall back to ScreenScaler.imageFolder. Each
 * decoded bitmap is then either stretched to the full screen size or multiplied by
 * ScreenScaler.fontScale. The combined loaders try an asset before a resource and return null only
 * when both fail.
 */
package app.game;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapLoader implements Graphics {

	/**
	 * Shared default paint for drawSprite(Sprite); bitmap filtering and anti-aliasing smooth
	 * sprites that have been scaled.
	 */
	private Paint paint;

	private AssetManager assets;
	private Context context;
	/**
	 * Set while openAsset runs its fallback call; it prevents a second fallback and makes a failed
	 * full decode throw.
	 */
	private boolean retrying;

	protected Canvas canvas;
	private Rect bounds = new Rect();
	
	public AssetBitmapLoader(Context context) {		
		this.context = context;
		assets = context.getAssets();
		this.paint = new Paint(Paint.FILTER_BITMAP_FLAG|Paint.ANTI_ALIAS_FLAG);
	}
	
	/**
	 * Right and bottom are the origin plus the bitmap size, e.g. (10, 20) with a 30x40 bitmap
	 * gives (10, 20, 40, 60); a null bitmap gives null.
	 */
	public RectF getBitmapRect(float x, float y, Bitmap bitmap){
		if (bitmap == null) return null;
		float width = x+bitmap.getWidth();
		float height = y+bitmap.getHeight();
		return new RectF(x, y, width, height);
	}
	
	/**
	 * Tries the asset, then the resource, both decoded as RGB565 and stretched to the full screen
	 * size.
	 */
	public Sprite loadAssetOrResource(String assetName, int resource) {
		Sprite image = loadAssetScaled(assetName);
		if (image == null)  
			image = loadResourceScaled(resource);
		return image;
	}

	/**
	 * Tries the asset first, like loadAssetOrResource, but multiplies sizes by fontScale instead
	 * of filling the screen.
	 */
	public Sprite loadResourceOrAsset(String assetName, int resource) {
		Sprite image = loadAsset(assetName);
		if (image == null)  
			image = loadResource(resource);
		return image;
	}
	
	/**
	 * Tries the asset pair first, then the resource pair, both in the given pixel format.
	 */
	public Sprite loadFocusButton(String assetName1, String assetName2, int resource1, int resource2, PixelFormat pixelFormat) {
		Sprite image = loadAssetPair(assetName1, assetName2, pixelFormat);
		if (image == null)  
			image = loadResourcePair(resource1, resource2, pixelFormat);
		return image;
	}

	public Sprite loadAsset(String assetName) {
		return loadAssetWithFormat(assetName, PixelFormat.RGB565);
	}

	public Sprite loadAssetWithFormat(String assetName, PixelFormat pixelFormat) {			
		Bitmap bitmap = decodeAssetBitmap(assetName, pixelFormat);
		if (bitmap == null)
			return null;
		// Both sides are multiplied by the same fontScale, so the aspect ratio is kept apart from
		// truncation.
		bitmap = scaleBitmap(bitmap, false);
		return new Sprite(bitmap, pixelFormat, getBitmapRect(0,0, bitmap));         
	}

	public Sprite loadResource(int resource) {
		return loadResourceWithFormat(resource, PixelFormat.RGB565);
	}

	public Sprite loadResourceWithFormat(int resource, PixelFormat pixelFormat) {
		Bitmap bitmap = decodeResourceBitmap(resource, pixelFormat);
		bitmap = scaleBitmap(bitmap, false);
		if (bitmap == null)
			return null;
		return new Sprite(bitmap, pixelFormat, getBitmapRect(0,0, bitmap));
	}
	
	public Sprite loadAssetScaled(String assetName) {
		Bitmap bitmap = decodeAssetBitmap(assetName, PixelFormat.RGB565);
		// Fill mode ignores the bitmap's own size, so any aspect ratio is stretched to the
		// screen's.
		bitmap = scaleBitmap(bitmap, true);	
		if (bitmap == null)
			return null;
		return new Sprite(bitmap, PixelFormat.RGB565, getBitmapRect(0,0, bitmap));
	}

	public Sprite loadResourceScaled(int resource) {
		Bitmap bitmap = decodeResourceBitmap(resource, PixelFormat.RGB565);
		bitmap = scaleBitmap(bitmap, true);
		if (bitmap == null)
			return null;
		return new Sprite(bitmap, PixelFormat.RGB565, getBitmapRect(0,0, bitmap));
	}

	@Override
	public Sprite loadAssetPair(String mainAssetName, String alphaAssetName,
			PixelFormat pixelFormat) {
		Bitmap mainBitmap = decodeAssetBitmap(mainAssetName, pixelFormat);
		mainBitmap = scaleBitmap(mainBitmap, false);
		Bitmap alphaBitmap = decodeAssetBitmap(alphaAssetName, pixelFormat);
		alphaBitmap = scaleBitmap(alphaBitmap, false);
		if (mainBitmap == null || alphaBitmap == null)
			return null;
		// The bounds come from the alpha bitmap; both bitmaps are scaled alike, so the bounds
		// match when their source sizes match.
		return new Sprite(mainBitmap, alphaBitmap, pixelFormat, getBitmapRect(0,0,alphaBitmap));
	}

	@Override
	public Sprite loadResourcePair(int mainResource, int alphaResource,
			PixelFormat pixelFormat) {
		Bitmap mainBitmap = decodeResourceBitmap(mainResource, pixelFormat);
		mainBitmap = scaleBitmap(mainBitmap, false);

		// When both ids are equal, one decoded bitmap serves as both main and alpha, so there is
		// no second decode.
		Bitmap alphaBitmap = mainBitmap;
		if (mainResource != alphaResource){
			alphaBitmap = decodeResourceBitmap(alphaResource, pixelFormat);
			alphaBitmap = scaleBitmap(alphaBitmap, false);
		}

		if (mainBitmap == null || alphaBitmap == null)
			return null;

		return new Sprite(mainBitmap, alphaBitmap, pixelFormat, getBitmapRect(0,0,alphaBitmap));
	}


	private Bitmap decodeAssetBitmap(String fileName, PixelFormat pixelFormat) {
		Bitmap.Config config = toBitmapConfig(pixelFormat);		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		options.inJustDecodeBounds = true;
		
		// The bounds pass returns no bitmap and only fills the size fields of the options; the
		// pixel decode follows once the flag is cleared.
		Bitmap bitmap = openAsset(ScreenScaler.folderName, fileName, options);
		options.inJustDecodeBounds = false;
		bitmap = openAsset(ScreenScaler.folderName, fileName, options);
		return bitmap;
	}

	private Bitmap decodeResourceBitmap(int resource, PixelFormat pixelFormat) {
		Bitmap.Config config = toBitmapConfig(pixelFormat);		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource, options);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeResource(context.getResources(), resource, options);
		return bitmap;
	}


	Bitmap openAsset(String folderName, String fileName, BitmapFactory.Options options) {
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = assets.open(folderName + File.separator + fileName);			
			bitmap = BitmapFactory.decodeStream(in, null, options);

			// A full decode that yields nothing throws only inside the fallback call; in the first
			// folder it falls through to the retry below.
			if (bitmap == null && options.inJustDecodeBounds != true) {
				if(retrying)
					throw new RuntimeException("Could not load bitmap from " + folderName + File.separator + fileName + ";'");
			}   

		} catch (IOException e) {
			// Missing files are logged only in the pixel pass, so the bounds pass stays silent.
			if (!options.inJustDecodeBounds) {
				Logger.info("Couldn't find " + fileName + " in " + ScreenScaler.folderName + " Folder, Now trying to fetch from "+ScreenScaler.imageFolder);
			}
		} finally {
			AdConfig.closeQuietly(in);
		}

		// second try: fall back to the image folder
		if (bitmap == null && !retrying) {
			// The flag stays set during the recursive call into imageFolder and is cleared
			// afterwards. Because the bounds pass never returns a bitmap, that pass always reaches
			// this fallback as well.
			retrying = true;
			bitmap = openAsset(ScreenScaler.imageFolder, fileName, options);
		}
		retrying=false;
		return bitmap;
	}

	private Bitmap scaleBitmap(Bitmap bitmap, boolean fill) {
		if(bitmap == null)
			return null;
		int sWidth,sHeight;
		if(fill){
			sWidth=ScreenScaler.getWidth();
			sHeight=ScreenScaler.getHeight();
		}
		else{
			// Truncates toward zero, e.g. a 100x50 bitmap with fontScale 1.5 becomes 150x75; a
			// side truncated to 0 makes createScaledBitmap throw.
			sWidth=(int)(bitmap.getWidth()*ScreenScaler.fontScale);
			sHeight=(int)(bitmap.getHeight()*ScreenScaler.fontScale);			
		}
		// Filtering is on, so the resize is smoothed rather than nearest-neighbour.
		return Bitmap.createScaledBitmap(bitmap, sWidth, sHeight, true);
	}

	public void drawSprite(Sprite sprite, Rect source, RectF target, Paint p) {
		// A null source rectangle draws the whole bitmap into target; canvas has to be non-null
		// before any draw call.
		canvas.drawBitmap(sprite.currentImage, source, target, p);
	}
	
	public void drawSprite(Sprite sprite) {
		// Draws at the sprite's own bounds with the shared filtered paint.
		drawSprite(sprite,null,sprite.bounds,paint);
	}
	
	public void drawText(String text, float x, float y, Paint paint) {
		canvas.drawText(text, x, y, paint);
	}

	private Bitmap.Config toBitmapConfig(PixelFormat pixelFormat) {
		switch (pixelFormat) {
		case ARGB8888:
			return Bitmap.Config.ARGB_8888;
		case ARGB4444:
			return Bitmap.Config.ARGB_4444;
		case RGB565:
			return Bitmap.Config.RGB_565;
		}
		// Any other PixelFormat gets no preferred config.
		return null;
	}

	public Canvas getCanvas() {
		return canvas;
	}
		
}
