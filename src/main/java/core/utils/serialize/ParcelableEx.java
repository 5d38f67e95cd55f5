/*
 * Gives Parcelable objects file load and save through FileOp. load prints and swallows every
 * failure. save reports success as true and any failure as false.
 */
package core.utils.serialize;

import android.os.Parcel;
import android.os.Parcelable;

import core.utils.FileOp;

import java.io.File;
import java.io.IOException;

public abstract class ParcelableEx implements Parcelable {

	public void load(File file) {
		try {
			FileOp.readParcelable(this, file);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public abstract void readFrom(Parcel in);

	public boolean save(File file) {
		try {
			FileOp.write(this, file);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
}
