/*
 * Static helpers built on HttpURLConnection. They open a connection with a 10-second connect
 * timeout, read a stream fully into bytes or text, and detect the main thread. On the main thread
 * getConnection opens nothing: it logs a warning and returns null, so callers must check the
 * result.
 */
package core.utils.http;

import android.os.Looper;

import core.utils.debug.Debug;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpBase {

    protected static final int BUFF_SIZE = 1024 * 8;
    protected static final int TIMEOUT_SECOND = 10;
    private static final String TAG = HttpBase.class.getSimpleName();

    protected static HttpURLConnection getConnection(String url_str) throws IOException {
        URL url = new URL(url_str);
        return getConnection(url);
    }

    protected static HttpURLConnection getConnection(URL url) throws IOException {
        HttpURLConnection conn = null;
        if (isMainThread()) {
            Debug.warning("http request can not run in main thread:", url);
        } else {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_SECOND * 1000);
        }
        return conn;
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1, then returns everything collected as
     * one array.
     */
    protected static byte[] ins2bytes(InputStream ins, int length) throws IOException {
        byte[] ret = null;
        byte[] buffer = new byte[BUFF_SIZE];
        int read_count = 0;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        while ((read_count = ins.read(buffer)) != -1) {
            stream.write(buffer, 0, read_count);
        }
        stream.close();
        ret = stream.toByteArray();
        return ret;
    }

    /**
     * Drops carriage returns and ends every line with a single newline, so CRLF input becomes LF
     * and non-empty text always ends with a newline.
     */
    protected static String ins2string(InputStream ins) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(ins));
        StringBuilder builder = new StringBuilder();
        while (true) {
            String temp = br.readLine();
            if (temp == null) {
                return builder.toString();
            }
            builder.append(temp.replace("\r", "").replace("\n", "") + "\n");
        }
    }

    /**
     * True when the calling thread's looper is the main one; a thread with no looper gets null and
     * so counts as not main.
     */
    protected static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
    
}
