/*
 * Bundles a text size, typeface and color for BannerView.setFont. Size and typeface have setters,
 * but color is fixed at construction, and a null typeface leaves the view's own typeface in place.
 */
package app.game;

import android.graphics.Typeface;

/**
 * Text style: size, typeface and color.
 */
public class TextStyle {

	private int size;
	private int color;
	private Typeface typeface;

	public TextStyle(int size, Typeface typeface, int color) {
		setSize(size);
		setTypeface(typeface);
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

}
