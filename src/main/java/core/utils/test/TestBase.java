/*
 * Posts a form-encoded body to a fixed test host on a given port and returns the open connection
 * for the caller to read. It does this only when Consts.TEST_BASE_OPEN is set. It also tells
 * whether the current thread is the main looper thread.
 */
package core.utils.test;

import android.os.Looper;

import core.Consts;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TestBase {

	public static interface RequestComplete {
		void complete();
	}

	public static interface RequestResponse {
		void response(byte[] data);
	}

	public final static String ip = "192.168.2.243";

	protected static HttpURLConnection getConnection(String content, String port) {
		try {
			// With the flag off, no request is made and null is returned, the same as on failure.
			if (!Consts.TEST_BASE_OPEN) {
				return null;
			}
			URL url = new URL("http://" + ip + ":" + port + "/");
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setRequestMethod ("POST");
			httpConn.setUseCaches(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpConn.connect();
			DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
			// getBytes uses the platform default charset.
			out.write(content.getBytes());
			out.flush();
			out.close();
			return httpConn;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected static boolean isMainThread() {
		// myLooper is null on threads without a looper, so those count as not main.
		return Looper.getMainLooper() == Looper.myLooper();
	}
}
