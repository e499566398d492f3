package qualeren.mobi.calcflat.model;

import android.graphics.drawable.Drawable;

/**
 * One app that can take a send intent: its label and icon, and the component to start.
 */
public class IconItem {
	private String label;
	private Drawable icon;
	private String packageName;
	private String activityName;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
