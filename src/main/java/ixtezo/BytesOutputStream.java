/*
 * Byte-array output stream that exposes its internal array directly, without the copy made by
 * toByteArray.
 */
package ixtezo;

import java.io.ByteArrayOutputStream;

public class BytesOutputStream extends ByteArrayOutputStream  {
	public  BytesOutputStream () { 
		super();
	}

	public  BytesOutputStream (int size) { 
		super(size);
	}

	public  BytesOutputStream (byte[] buf) { 
		// count stays 0, so writes overwrite the given array from index 0.
		super.buf = buf;
	}

	/**
	 * The returned array may be longer than size(), so readers must use size() as the valid
	 * length.
	 */
	public byte[] getSrcByteArray() {
		return buf;
	}
}
