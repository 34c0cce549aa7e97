/*
 * Caches banner drawables by image name in an LruCache limited to about 3 MB of pixel data. A miss
 * loads the image through AdConfig.loadDrawable from the folder given to the constructor, and
 * evicted bitmaps are recycled.
 */
package app.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageCache {

	// -------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------

	/** Maximum cache size in bytes. */
	private int cacheSize    = 1024 * 1024 * 3;

	// Holds image files name and corresponding drawable
	private android.util.LruCache<String, Drawable> drawableCache = new android.util.LruCache<String, Drawable>(
			cacheSize) {

		@Override
		protected int sizeOf(final String key, final Drawable drawable) {
			// Each pixel is counted as 4 bytes, and every cached drawable must be a
			// BitmapDrawable. A 480×80 banner counts 153,600 bytes, so the 3,145,728-byte limit
			// holds about 20 of them.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return bitmap.getHeight() * bitmap.getWidth() * 4;
		}

		@Override
		protected Drawable create(final String name) {
			// This runs only on a miss. If it returns null, get returns null and nothing is
			// cached.
			return AdConfig.loadDrawable(resources, imageFolder,
					name);
		}

		@Override
		protected void entryRemoved(final boolean evicted, final String name,
				final Drawable oldValue, final Drawable newValue) {
			// Only evictions for size recycle the bitmap. Explicit removals and replacements leave
			// it untouched.
			if (evicted) {
				((BitmapDrawable) oldValue).getBitmap().recycle();
			}
		}
	};

	
	private final String imageFolder;
	private final Resources resources;

	// -------------------------------------------------------------------------
	// Constructor methods
	// -------------------------------------------------------------------------

	public ImageCache(Context context, String folder) {
		this.imageFolder = folder;
		this.resources = context.getResources();
	}

	// -------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------

	public Drawable getDrawable(String imageName) {
		return drawableCache.get(imageName);
	}
}
