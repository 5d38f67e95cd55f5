/*
 * Shared base for the HTTP helpers. It holds a lazily built OkHttpClient with 10-second connect,
 * read and write timeouts, plus thin wrappers over Lazy for closing and sleeping. Result
 * accumulates a request's outcome: a bit set of failure flags, a growing text description and the
 * response codes seen. add ORs integer messages into the flags and appends everything else to the
 * description; merge folds other results in, and set clears before adding. Callers create a
 * Result, add to it from several threads, then test it with is or not.
 */
package core.utils.http;

import core.utils.Lazy;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Http {

    protected static final long CONNECT_TIMEOUT = 10;
    protected static final long READ_TIMEOUT = 10;
    protected static final long WRITE_TIMEOUT = 10;
    /**
     * Shared by every subclass; it is built on first use off the main thread and reused
     * afterwards.
     */
    protected static volatile OkHttpClient client = null;

    protected static void close(Closeable... closeables) {
        Lazy.closeAll(closeables);
    }

    /**
     * Returns null on the main thread, so callers must check for null before doing network work.
     * Synchronized so that concurrent first calls build only one client.
     */
    protected static synchronized OkHttpClient getClient() {
        if (Lazy.isMainThread()) {
            return null;
        }
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    protected static void sleep(long millis) {
        Lazy.sleep(millis);
    }

    /**
     * A non-static inner class, so a Result can only be created through an instance of Http or a
     * subclass.
     */
    public class Result {

        public volatile int flags;
        public volatile String description;
        public volatile List<Integer> response_codes;

        private static final String DESCRIPTION_HEADER = "[Http Request Result Description]";

        /**
         * Each failure value is a distinct power of two so several can be ORed into flags; SUCCESS
         * is zero, meaning no flag is set.
         */
        public static final int SUCCESS = 0;
        public static final int FILE_SIZE_ZERO = 1;
        public static final int IO_EXCEPTION = 2;
        public static final int RESPONSE_CODE_ERROR = 4;
        public static final int UNKNOWN_EXCEPTION = 8;
        public static final int INTERRUPTED = 16;
        public static final int RENAME_TEMP_FILE_FAILED = 32;
        public static final int DELETE_REAL_FILE_FAILED = 64;
        public static final int NOT_COMPLETE_FILE = 128;
        public static final int RETRY_ALL_FAILED = 256;
        public static final int RUN_IN_MAIN_THREAD = 512;

        public Result() {
            resetInternal();
        }

        /**
         * Starts from cleared flags and a fresh description through set.
         */
        public Result(Object... msgs) {
            set(msgs);
        }

        /**
         * Integer messages are ORed into flags. A throwable appends its text plus one line per
         * stack frame, and anything else appends its toString on a new line. Locking on this lets
         * download callbacks on different threads add to the same Result.
         */
        private Result addInternal(Object[] msgs) {
            synchronized (this) {
                for (Object obj : msgs) {
                    if (obj instanceof Integer) {
                        flags |= (Integer) obj;
                    } else if (obj instanceof Throwable) {
                        Throwable t = (Throwable) obj;
                        description += "\n-------" + t.toString() + "-------";
                        for (int i = 0, length = t.getStackTrace().length; i < length; i++) {
                            StackTraceElement e = t.getStackTrace()[i];
                            description += "\n[" + e.getFileName() + "]"
                                    + "[" + e.getMethodName() + "]"
                                    + "[line:" + e.getLineNumber() + "]";
                        }
                        description += "\n------------------------------------";
                    } else {
                        description += "\n" + obj.toString();
                    }
                }
            }
            return this;
        }

        private Result codeInternal(int[] codes) {
            synchronized (this) {
                for (int code : codes) {
                    response_codes.add(code);
                }
            }
            return this;
        }

        /**
         * Asking for zero tests that no flag at all is set; any other value tests whether any of
         * its bits are set, so flags 6 with flag 4 gives true.
         */
        private boolean hasFlags(int flag) {
            if (flag == 0) {
                return flags == 0;
            }
            return (flags & flag) != 0;
        }

        /**
         * Strips each merged result's header so the combined description carries the header only
         * once.
         */
        private Result mergeInternal(Result[] results) {
            synchronized (this) {
                for (Result result : results) {
                    flags |= result.flags;
                    description += result.description.replace(DESCRIPTION_HEADER, "");
                    response_codes.addAll(result.response_codes);
                }
            }
            return this;
        }

        /**
         * The negation of hasFlags: with zero it is true when any flag is set.
         */
        private boolean notFlags(int flag) {
            if (flag == 0) {
                return flags != 0;
            }
            return (flags & flag) == 0;
        }

        private Result resetInternal() {
            synchronized (this) {
                flags = SUCCESS;
                description = DESCRIPTION_HEADER;
                response_codes = new ArrayList<>();
            }
            return this;
        }

        public Result add(Object... msgs) {
            return addInternal(msgs);
        }

        public Result code(int... codes) {
            return codeInternal(codes);
        }

        public boolean is(int code) {
            return hasFlags(code);
        }

        public Result merge(Result... results) {
            return mergeInternal(results);
        }

        public boolean not(int code) {
            return notFlags(code);
        }

        public Result reset() {
            return resetInternal();
        }

        public Result set(Object... msgs) {
            return resetInternal().addInternal(msgs);
        }
    }

}
