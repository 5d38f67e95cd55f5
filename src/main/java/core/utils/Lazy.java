/*
 * Static helpers: closing several Closeables while printing and skipping each failure, checking
 * whether the caller runs on the main Looper's thread, and sleeping with an interruption printed
 * instead of thrown.
 */
package core.utils;

import android.os.Looper;

import java.io.Closeable;

public class Lazy {

    public static void close(Closeable... closeable) {
        closeAll(closeable);
    }

    public static void closeAll(Closeable[] closeableArray) {
        // Nulls are skipped and one failure does not stop the rest, e.g. close(a, null, b) still
        // closes b if a throws.
        for (Closeable closeable : closeableArray) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void sleep(long millis) {
        try {
            // An interrupt ends the sleep early and is only printed, so the thread's interrupt
            // flag stays cleared.
            Thread.sleep(millis);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
