package qualeren.mobi.calcflat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the theme grid: its name, the theme id ThemeHelper applies and the preview image.
 * Parcelable so it travels as the extra_theme extra.
 */
public class ModelTheme implements Parcelable {
	private String name;
	private int themeId;
	private int imageResId;

	public ModelTheme(String name, int themeId, int imageResId) {
		this.name = name;
		this.themeId = themeId;
		this.imageResId = imageResId;
	}

	private ModelTheme(Parcel in) {
		name = in.readString();
		themeId = in.readInt();
		imageResId = in.readInt();
	}

	public String getName() {
		return name;
	}

	public int getThemeId() {
		return themeId;
	}

	public int getImageResId() {
		return imageResId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(themeId);
		dest.writeInt(imageResId);
	}

	public static final Parcelable.Creator<ModelTheme> CREATOR = new Parcelable.Creator<ModelTheme>() {

		@Override
		public ModelTheme createFromParcel(Parcel in) {
			return new ModelTheme(in);
		}

		@Override
		public ModelTheme[] newArray(int size) {
			return new ModelTheme[size];
		}
	};
}
