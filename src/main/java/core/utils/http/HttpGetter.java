/*
 * Fetches data over HTTP through the inherited getConnection, returning a whole body or an
 * inclusive byte range as a byte array or string, or reading one Java-serialized object whose
 * classes must appear in an allow-list. Each public method goes through a "Quietly" wrapper, which
 * prints any exception and returns null. That wrapper calls a fetch method that adds a Range
 * header only when length is positive. The fetch method then reads the stream with the inherited
 * ins2bytes or ins2string. Bytes and strings accept status 200 or 206; objects accept only 200.
 */
package core.utils.http;

import android.util.Log;

import core.meta.app.installer.InstallInfo;
import core.meta.app.installer.PackageMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HttpGetter extends HttpBase {
	private final static String TAG = HttpGetter.class.getSimpleName();
	// 网络上反序列化只接受调用者读取的类 (安装信息, 包映射) 及其字段的类
	private final static List<String> UNSERIALIZE_CLASSES = Arrays.asList(InstallInfo.class.getName(),
			String[].class.getName(), PackageMap.class.getName(), HashMap.class.getName());

	public HttpGetter() {
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////
	protected static byte[] fetchBytes(String url_str, long start_pos, long length) throws IOException {
		byte[] buffer = null;
		HttpURLConnection connection = getConnection(url_str);
		if (null != connection) {
			// Range bounds are inclusive, so start_pos 100 with length 50 sends "bytes=100-149"; a
			// length of zero or less sends no Range and asks for the whole body.
			if (length > 0) {
				long end_pos = start_pos + length - 1;
				connection.setRequestProperty("Range", "bytes=" + start_pos + "-" + end_pos);
			}
			int responseCode = connection.getResponseCode();
			// 206 is the answer to a Range request; any other status, or a null connection, leaves
			// buffer null so the caller gets null.
			if (200 == responseCode || 206 == responseCode) {
				// This is -1 when the server sends no length, and it is handed to ins2bytes
				// unchanged.
				int len = connection.getContentLength();
				InputStream stream = connection.getInputStream();
				buffer = ins2bytes(stream, len);
				stream.close();
				connection.disconnect();
			}
		}
		return buffer;
	}

	/**
	 * The int arguments widen to long; every exception is printed and turned into null, the same
	 * result as a non-2xx response.
	 */
	protected static byte[] fetchBytesQuietly(String url_str, int start_pos, int length) {
		try {
			return fetchBytes(url_str, start_pos, length);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从网络上获取二进制非持久数据
	 * 
	 * @param url
	 *            地址
	 * @return byte[]
	 */
	public static byte[] getBytes(String url) {
		// Start and length of 0 mean no Range header, so the whole resource is read.
		return fetchBytesQuietly(url, 0, 0);
	}

	public static byte[] getBytes(String path, int start, int len) {
		byte[] data = fetchBytesQuietly(path, start, len);
		if (null == data) {
			Log.i(TAG, "Test Http Get null");
			return null;
		}

		// Logs the length and the first byte, or "zero" for an empty array.
		Log.i(TAG, "Test Http Get len = " + data.length + " val is " + (data.length > 0 ? data[0] : "zero" ));
		return data;
	}

	/**
	 * 从网络上获取字符串非持久数据
	 * 
	 * @param url
	 *            地址
	 * @return String
	 */
	public static String getString(String url) {
		return fetchStringQuietly(url, 0, 0);
	}

	public static String getString(String path, int start, int len) {
		return fetchStringQuietly(path, start, len);
	}

	protected static Object fetchObject(String url_str) throws IOException, ClassNotFoundException {
		Object obj = null;
		HttpURLConnection connection = getConnection(url_str);
		// Objects are read only from a full 200 response with no Range.
		if (null != connection && 200 == connection.getResponseCode()) {
			InputStream stream = connection.getInputStream();
			ObjectInputStream ois = new ObjectInputStream(stream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// resolveClass runs for every class descriptor in the stream, field types
					// included, so any class not named in the list ends reading with
					// InvalidClassException, which fetchObjectQuietly turns into null.
					if (!UNSERIALIZE_CLASSES.contains(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "not allowed");
					}
					return super.resolveClass(desc);
				}
			};
			obj = ois.readObject();
			ois.close();
			stream.close();
			connection.disconnect();
		}
		return obj;
	}

	protected static Object fetchObjectQuietly(String url_str) {
		try {
			return fetchObject(url_str);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected static String fetchString(String url_str, int start_pos, int length) throws IOException {
		HttpURLConnection connection = getConnection(url_str);
		// A missing connection gives an empty string, while a status other than 200 or 206 gives
		// null, so callers see two different empty results.
		if (null == connection) {
			return "";
		}

		if (length > 0) {
			// Computed in int, e.g. start 0 and length 10 give "bytes=0-9".
			int end_pos = start_pos + length - 1;
			connection.setRequestProperty("Range", "bytes=" + start_pos + "-" + end_pos);
		}

		int responseCode = connection.getResponseCode();
		if (200 == responseCode || 206 == responseCode) {
			InputStream stream = connection.getInputStream();
			String result = ins2string(stream);
			stream.close();
			connection.disconnect();
			return result;
		}
		return null;
	}

	protected static String fetchStringQuietly(String url_str, int start_pos, int length) {
		try {
			return fetchString(url_str, start_pos, length);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
	 * the result, not here.
	 */
	public static <T> T unserialize(String url_str) {
		return (T) fetchObjectQuietly(url_str);

	}
}
