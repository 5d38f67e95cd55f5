/*
 * Byte-array input stream whose source array can be swapped, so one instance can be reused across
 * buffers instead of allocating a new stream.
 */
package ixtezo;

import java.io.ByteArrayInputStream;

public class BytesInputStream extends ByteArrayInputStream  {
	public BytesInputStream (byte[] buf) {
		super(buf);
	}

	public  BytesInputStream (byte[] buf, int offset, int length) { 
		super(buf, offset, length);
	} 

	public void setSrcByteArray(byte[] buf) {
		super.buf = buf;
		super.pos = 0;
		super.count = buf.length;
		super.mark = 0;
	}
	
	public void setSrcByteArray(byte[] buf, int offset, int length) {
		super.buf = buf;
		super.pos = offset;
		// The end is clamped to the array. For a 10-byte array with offset 4 and length 20, count
		// becomes 10.
		super.count = Math.min(offset + length, buf.length);
		// Setting mark to offset makes reset() return to the start of the new slice.
		super.mark = offset;
	}
}
