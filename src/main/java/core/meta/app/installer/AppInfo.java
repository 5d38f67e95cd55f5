/*
 * Holds the display and download fields of one app and carries them across process boundaries as a
 * Parcelable; CREATOR rebuilds an instance through the protected Parcel constructor, which
 * delegates to readFromParcel. readFromParcel and writeToParcel must keep the same field order and
 * types, because a Parcel carries no field names.
 */
package core.meta.app.installer;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
	
	public String packageName = "", path = "";
	public boolean fastOpen = true, hasAPK = false;
	public String iconUrl = "", apkUrl = "", imageUrl = "", description = "";
	public CharSequence name = "";
	public int cloneCount = 0;
	public double averageRating = 0.0;
	/**
	 * icon is never written to or read from the Parcel, so after a round trip it stays null.
	 */
	public Drawable icon = null;

	public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
		
		@Override
		public AppInfo createFromParcel(Parcel source) {
			return new AppInfo(source);
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};
	
	public AppInfo() {
	}
	
	protected AppInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getAppName() {
		return String.valueOf(name);
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public String getPackageName() {
		return packageName;
	}

	public void readFromParcel(Parcel in) {
		packageName = in.readString();
		path = in.readString();
		// Booleans travel as one byte each: writeToParcel stores 1 or 0, and any nonzero byte
		// reads back as true.
		fastOpen = in.readByte() != 0;
		hasAPK = in.readByte() != 0;
		iconUrl = in.readString();
		apkUrl = in.readString();
		name = in.readString();
		cloneCount = in.readInt();
		imageUrl = in.readString();
		description = in.readString();
		averageRating = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(packageName);
		parcel.writeString(path);
		parcel.writeByte( fastOpen? (byte) 1: (byte) 0);
		parcel.writeByte( hasAPK? (byte) 1: (byte) 0);
		parcel.writeString(iconUrl);
		parcel.writeString(apkUrl);
		parcel.writeString(name.toString());
		parcel.writeInt(cloneCount);
		parcel.writeString(imageUrl);
		parcel.writeString(description);
		parcel.writeDouble(averageRating);
	}
	
}
