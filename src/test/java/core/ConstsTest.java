/*
 * Checks that Consts persists its static settings through save and load, and that readFrom ignores
 * a parcel whose leading int it rejects. It also checks that FileOp reports a missing file and an
 * unwritable target with exceptions. The first test changes process-wide statics and the stored
 * copy, so it restores both in finally.
 */
package core;

import static org.junit.Assert.*;

import android.os.Parcel;

import core.utils.FileOp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstsTest {

    @Test
    public void savedValuesLoadBackAndWrongVersionKeepsThem() {
        // TEST_BASE_OPEN is set false up front and asserted still false after both load and
        // readFrom.
        Consts.TEST_BASE_OPEN = false;
        String head = Consts.APP_URL_HEAD;
        int max = Consts.MAX_PROCESS_TO_RETAION;
        boolean map = Consts.PACKAGE_MAP_EMPTY;
        try {
            Consts.APP_URL_HEAD = "http://127.0.0.1:1/";
            Consts.MAX_PROCESS_TO_RETAION = 5;
            // Flipping the flag makes the value to be loaded differ from whatever was stored
            // before.
            Consts.PACKAGE_MAP_EMPTY = !map;
            Consts.save();
            // Overwriting the values in memory after save proves that the asserted values come
            // from load.
            Consts.APP_URL_HEAD = "x";
            Consts.MAX_PROCESS_TO_RETAION = 0;
            Consts.PACKAGE_MAP_EMPTY = map;
            Consts.load();
            assertEquals("http://127.0.0.1:1/", Consts.APP_URL_HEAD);
            assertEquals(5, Consts.MAX_PROCESS_TO_RETAION);
            assertEquals(!map, Consts.PACKAGE_MAP_EMPTY);
            assertFalse(Consts.TEST_BASE_OPEN);

            // Hand-built parcel: a leading int 1, a URL, three bytes of 1 and an int 9.
            Parcel p = Parcel.obtain();
            p.writeInt(1);
            p.writeString("http://other/");
            p.writeByte((byte) 1);
            p.writeByte((byte) 1);
            p.writeByte((byte) 1);
            p.writeInt(9);
            p.setDataPosition(0);
            // With this leading int, readFrom applies none of the parcel's values, so the fields
            // keep what load set.
            new Consts().readFrom(p);
            p.recycle();
            assertEquals("http://127.0.0.1:1/", Consts.APP_URL_HEAD);
            assertEquals(5, Consts.MAX_PROCESS_TO_RETAION);
            assertFalse(Consts.TEST_BASE_OPEN);
        } finally {
            Consts.APP_URL_HEAD = head;
            Consts.MAX_PROCESS_TO_RETAION = max;
            Consts.PACKAGE_MAP_EMPTY = map;
            // Saving the restored values puts the stored copy back as it was for later tests.
            Consts.save();
        }
    }

    @Test
    public void readingAMissingFileThrowsFileNotFound() throws Exception {
        File none = new File(Files.createTempDirectory("consts").toFile(), "none.pcl");
        Parcel p = Parcel.obtain();
        // readParcel on a path that does not exist throws FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> FileOp.readParcel(p, none));
        p.recycle();
    }

    @Test
    public void writingWhereNoFileCanBeOpenedThrows() throws Exception {
        File dir = Files.createTempDirectory("consts").toFile();
        // A directory cannot be opened as a file for writing, so write throws IOException.
        assertThrows(IOException.class, () -> FileOp.write(new byte[]{1}, dir));
    }
}
