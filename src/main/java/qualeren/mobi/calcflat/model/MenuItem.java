package qualeren.mobi.calcflat.model;

/**
 * One slide menu entry: its title and the drawable resource of its icon.
 */
public class MenuItem {
	private String title;
	private int iconResId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIcon(int iconResId) {
		this.iconResId = iconResId;
	}
}
