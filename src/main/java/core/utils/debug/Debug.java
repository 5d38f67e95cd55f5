/*
 * Joins varargs messages into one string and writes it to the Android log at info, warning or
 * error level. The tag is either this class's simple name or one the caller supplies. The three
 * private helpers share one shape: join with a delimiter, log, then forward the same text to
 * TestPoster when Consts.TEST_BASE_OPEN is set. logS alone skips Android logging and prints to
 * standard output.
 */
package core.utils.debug;

import android.text.TextUtils;
import android.util.Log;

import core.Consts;
import core.utils.test.TestPoster;

public class Debug {
    private static final String NEWLINE = "\n";
    private static final String SPACE = " ";
    private static final String TAG = Debug.class.getSimpleName();

    /**
     * Joins each message's string form with the delimiter, so ("a", 1) with a space gives "a 1";
     * that exact text is also what the test poster receives.
     */
    private static void logInternal(String tag, CharSequence delimiter, Object[] msgs) {
        String out = TextUtils.join(delimiter, msgs);
        Log.i(tag, out);
        if (Consts.TEST_BASE_OPEN) {
            TestPoster.postLog(out);
        }
    }

    private static void logErrorInternal(String tag, CharSequence delimiter, Object[] msgs) {
        String out = TextUtils.join(delimiter, msgs);
        Log.e(tag, out);
        if (Consts.TEST_BASE_OPEN) {
            TestPoster.postLog(out);
        }
    }

    private static void logWarningInternal(String tag, CharSequence delimiter, Object[] msgs) {
        String out = TextUtils.join(delimiter, msgs);
        Log.w(tag, out);
        if (Consts.TEST_BASE_OPEN) {
            TestPoster.postLog(out);
        }
    }

    public static void error(Object... msgs) {
        logErrorInternal(TAG, SPACE, msgs);
    }

    /**
     * The tag object's toString() becomes the log tag, so a null tag throws before anything is
     * logged.
     */
    public static void errorT(Object tag, Object... msgs) {
        logErrorInternal(tag.toString(), SPACE, msgs);
    }

    public static void log(Object... msgs) {
        logInternal(TAG, SPACE, msgs);
    }

    /**
     * Puts each message on its own line instead of separating them with spaces.
     */
    public static void logN(Object... msgs) {
        logInternal(TAG, NEWLINE, msgs);
    }

    /**
     * Writes neither to the Android log nor to the test poster.
     */
    public static void logS(Object... msgs) {
        String out = TextUtils.join(SPACE, msgs);
        System.out.println(out);
    }

    public static void logT(Object tag, Object... msgs) {
        logInternal(tag.toString(), SPACE, msgs);
    }

    public static void warning(Object... msgs) {
        logWarningInternal(TAG, SPACE, msgs);
    }

    public static void warningT(Object tag, Object... msgs) {
        logWarningInternal(tag.toString(), SPACE, msgs);
    }
}
