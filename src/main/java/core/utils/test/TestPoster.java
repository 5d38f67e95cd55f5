/*
 * Sends a log line or a file's bytes as a form-style string on a new thread for each call, and
 * only while Consts.TEST_BASE_OPEN is set. The connection comes from TestBase.getConnection with
 * the port constant, and reading the response code makes the request complete.
 */
package core.utils.test;

import android.util.Base64;

import core.Consts;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class TestPoster extends TestBase {

	private static final String port = "2365";

	private static void post(final String content) {
		if (!Consts.TEST_BASE_OPEN) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = getConnection(content, port);
				if (null == conn) {
					return;
				}
				try {
					conn.getResponseCode();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs whether or not reading the response failed, so each thread releases its
					// connection.
					conn.disconnect();
				}
			}
		}.start();
	}

	public static void postLog(String log) {
		try {
			// String.valueOf turns a null log into the text "null" rather than failing in the
			// encoder.
			post("log=" + URLEncoder.encode(String.valueOf(log), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void postFile(String url, byte[] data) {
		try {
			// NO_WRAP keeps line breaks out of the Base64 text, and URL-encoding then escapes its
			// +, / and = characters so they survive as a form value.
			post("file=" + URLEncoder.encode(url, "UTF-8")
					+ "&data=" + URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
