package app.game;

import android.graphics.Bitmap;

public class ItemInfo {
	public String text;
	public int coins;
	public String key;
	public String description;
	public Bitmap image;
	private String label;

	public String getLabel() {
		return label;
	}

	/**
	 * Labels containing "99" get a "$" prefix and leave coins unchanged, so "199" becomes "$199".
	 * Any other label is a coin amount and must parse as an int.
	 */
	public void setLabel(String value) {
		label = value;
		if(!value.contains("99"))
			coins = Integer.parseInt(value);
		else
			label = (new StringBuilder("$")).append(value).toString();
	}
}
