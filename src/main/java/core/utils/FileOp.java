/*
 * File helpers for pre-sizing a file, recursive copy and delete, Java object serialization, and
 * reading or writing raw bytes, Bitmaps and Parcels. The serialization methods catch every
 * Throwable, print it and return null or nothing. The byte, Bitmap and Parcel methods hold a
 * caught IOException, close the stream or recycle the Parcel in finally, then rethrow it. Parcel
 * writes go Parcelable, Parcel.marshall, write(byte[], File); reads go readBytes,
 * Parcel.unmarshall, a rewind, then ParcelableEx.readFrom.
 */
package core.utils;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.lody.virtual.a.d.i;

import core.utils.serialize.ParcelableEx;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * IO相关
 */
public class FileOp extends i {

    /**
     * Makes the file exactly size bytes long, creating parent directories when the file is
     * missing; setLength cuts a longer file down or grows a shorter one with undefined content,
     * e.g. a 10-byte file with size 4 ends up 4 bytes. Failures are only printed, and the File is
     * returned either way.
     */
    public static File autoInit(String path, long size) {
        File file = new File(path);
        if (!file.exists()) {
            File pFile = file.getParentFile();
            if (!pFile.exists()) {
                pFile.mkdirs();
            }
        }
        // A missing file has length 0, so a size of 0 skips the open and no file is created.
        if (file.length() != size) {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "rw");
                raf.setLength(size);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                close(raf);
            }
        }
        return file;
    }

    private static void close(Closeable... closeable) {
        Lazy.closeAll(closeable);
    }

    public static void copy(File source, File target) throws IOException {
        if (source.isDirectory()) {
            copyDir(source, target);
        } else {
            copyFile(source, target);
        }
    }

    /**
     * Depth first: each subdirectory is rebuilt under target with the same name before its entries
     * are copied, and mkdir makes only target itself, not its parents.
     */
    public static void copyDir(File source, File target) throws IOException {
        if (!target.exists()) {
            target.mkdir();
        }
        for (String name : source.list()) {
            File file = new File(source, name);
            File targetFile = new File(target, name);
            if (file.isDirectory()) {
                copyDir(file, targetFile);
            } else {
                copyFile(file, targetFile);
            }
        }
    }

    /**
     * A path that is neither a directory nor a file, such as a missing one, yields false without
     * any attempt.
     */
    public static boolean delete(File file) {
        if (file.isDirectory()) {
            return deleteDir(file);
        } else if (file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Errors opening the file print and return null; the InputStream overload closes the stream.
     */
    public static <T extends Serializable> T deserialize(File src) {
        T data = null;
        try {
            data = deserialize(new FileInputStream(src));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The cast is unchecked, so an object of another type is returned here and fails only where
     * the caller uses it as T; any read error prints and yields null.
     */
    public static <T extends Serializable> T deserialize(InputStream is) {
        T data = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(is);
            data = (T) (ois.readObject());
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the stream passed in; that stream is closed
            // itself when the object stream could not be made.
            close(ois, is);
        }
        return data;
    }

    public static <T extends Serializable> T deserialize(String srcPath) {
        T data = null;
        try {
            data = deserialize(new FileInputStream(srcPath));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns true for any existing path, even a plain file, otherwise the result of mkdirs.
     */
    public static boolean mkDir(File file) {
        boolean ret = false;
        if (file.exists()) {
            ret = true;
        } else {
            ret = file.mkdirs();
        }
        return ret;
    }

    /**
     * Used before opening an output stream so a new nested path can be written; an existing file
     * is left as is.
     */
    private static void mkParentDirs(File file) {
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
    }

    public static byte[] readBytes(File src) throws IOException {
        byte[] data = null;
        InputStream is = null;
        IOException exception = null;
        try {
            is = new FileInputStream(src);
            // The buffer is sized by available(), which for a FileInputStream is the remaining
            // byte count, and filled by a single read call.
            data = new byte[is.available()];
            is.read(data);
        } catch (IOException e) {
            // Held so the stream is closed before the exception is rethrown.
            exception = e;
        } finally {
            closeQuietly(is);
        }
        if (exception != null) {
            throw exception;
        }
        return data;
    }

    public static void readParcel(Parcel parcel, File file) throws IOException {
        byte[] data = readBytes(file);
        parcel.unmarshall(data, 0, data.length);
    }

    public static <T extends ParcelableEx> void readParcelable(T t, File src) throws IOException {
        IOException exception = null;
        Parcel parcel = Parcel.obtain();
        try {
            readParcel(parcel, src);
            // Rewinds to the first byte, since unmarshall leaves the position at the end; the
            // Parcel is recycled on every path.
            parcel.setDataPosition(0);
            t.readFrom(parcel);
        } catch (IOException e) {
            exception = e;
        } finally {
            parcel.recycle();
        }
        if (exception != null) {
            throw exception;
        }
    }

    public static <T extends Serializable> void serialize(T t, File target) {
        try {
            serialize(t, new FileOutputStream(target));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Flushing pushes buffered object data to os before the close; errors are printed and not
     * reported to the caller.
     */
    public static <T extends Serializable> void serialize(T t, OutputStream os) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(os);
            oos.writeObject(t);
            oos.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            close(oos);
        }
    }

    public static <T extends Serializable> void serialize(T t, String target) {
        try {
            serialize(t, new FileOutputStream(target));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void write(Bitmap bitmap, File file) throws IOException {
        FileOutputStream fos = null;
        IOException exception = null;
        try {
            mkParentDirs(file);
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            exception = e;
        } finally {
            close(fos);
        }
        if (exception != null) {
            throw exception;
        }
    }

    public static void write(Parcel parcel, File file) throws IOException {
        write(parcel.marshall(), file);
    }

    public static void write(Parcelable parcelable, File file) throws IOException {
        Parcel parcel = Parcel.obtain();
        IOException exception = null;
        // Flags 0 means a plain write; the Parcel is recycled after writing, whether or not
        // writing throws.
        parcelable.writeToParcel(parcel, 0);
        try {
            write(parcel, file);
        } catch (IOException e) {
            exception = e;
        } finally {
            parcel.recycle();
        }
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Overwrites the file and creates missing parents. An open failure is thrown like any other
     * IOException.
     */
    public static void write(byte[] data, File file) throws IOException {
        FileOutputStream fos = null;
        IOException exception = null;
        try {
            mkParentDirs(file);
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
        } catch (IOException e) {
            exception = e;
        } finally {
            close(fos);
        }
        if (exception != null) {
            throw exception;
        }
    }
}
