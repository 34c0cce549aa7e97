package app.game;

import android.graphics.Bitmap;

public class ItemInfo {
	public String text;
	public int level;
	public String key;
	public String description;
	public Bitmap image;
	private String name;

	public String getName() {
		return name;
	}

	/**
	 * Names containing "99" get a "$" prefix and leave level unchanged, so "199" becomes "$199".
	 * Any other name must parse as an int.
	 */
	public void setName(String nm) {
		name = nm;
		if(!nm.contains("99"))
			level = Integer.parseInt(nm);
		else
			name = (new StringBuilder("$")).append(nm).toString();
	}
}
