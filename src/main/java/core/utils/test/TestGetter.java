/*
 * Reads a whole response body from the test server on its fixed port, either on a new thread with
 * a callback or synchronously off the main thread. In the synchronous form the body is decoded as
 * Base64. Failures are printed and posted with TestPoster.postLog.
 */
package core.utils.test;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class TestGetter  extends TestBase {

	private static final String port = "2366";

	private static byte[] base(String content, String port, final RequestResponse response) {
		try {
			HttpURLConnection conn = getConnection(content, port);
			if (null == conn) {
				return null;
			}
			DataInputStream in = new DataInputStream(new BufferedInputStream(conn
							.getInputStream()));
			BufferedInputStream bin = new BufferedInputStream(in);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			int n = 0;
			byte[] buf = new byte[1024];
			// Reads in 1024-byte chunks until end of stream, collecting all bytes in memory.
			while ((n = bin.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			bin.close();
			byte[] bytes = bos.toByteArray();
			conn.disconnect();
			// The callback runs on the thread that called base, which for the async getFile is the
			// new thread; it is skipped when base returns null.
			if (null != response) {
				response.response(bytes);
			}
			return bytes;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			TestPoster.postLog(e.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			TestPoster.postLog(e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			TestPoster.postLog(e.toString());
		}
		return null;
	}

	/**
	 * Returns at once; response may be null, in which case the body is read and dropped.
	 */
	public static void getFile(final String content, final RequestResponse response) {
		new Thread() {
			@Override
			public void run() {
				base(content, port, response);
			}
		}.start();
	}

	public static byte[] getFile(String content) {
		// On the main thread no request is made and null is returned.
		if (isMainThread()) {
			Log.w("TestGetter", "getFile(String path) can not run in main thread!");
			return null;
		} else {
			byte[] base64_byte = base(content, port, null);
			if (base64_byte != null) {
				// The body is Base64 text decoded with DEFAULT flags, so 8 characters yield 6
				// bytes.
				byte[] data = Base64.decode(base64_byte, Base64.DEFAULT);
				TestPoster.postLog("get file size: " + data.length);
				return data;
			} else {
				return null;
			}
		}
	}
}
