/*
 * Pins Helper's variable-length size encoding and FieldMask's bit order down to exact bytes.
 * readDynSize takes a maximum and fails with the message "array max length" above it, and read
 * also asserts that the size used up the whole stream.
 */
package rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class HelperTest {
	static byte[] write(int s) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		Helper.writeDynSize(new DataOutputStream(b), s);
		return b.toByteArray();
	}

	static byte[] b(int... v) {
		byte[] bytes = new byte[v.length];
		for (int i = 0; i < v.length; i++) bytes[i] = (byte) v[i];
		return bytes;
	}

	static int read(int max, byte[] bytes) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		int s = Helper.readDynSize(in, max);
		assertEquals(0, in.available());
		return s;
	}

	@Test
	public void dynSizeBounds() throws Exception {
		assertArrayEquals(new byte[] { 0 }, write(0));
		assertArrayEquals(new byte[] { 62 }, write(62));
		assertArrayEquals(new byte[] { 0x40, 63 }, write(63));
		// 300 = 0x12C. The top bits 01 mark a two-byte size and the other 14 bits hold the value:
		// 0x4000 | 0x12C = 0x41 0x2C.
		assertArrayEquals(new byte[] { 0x41, 0x2C }, write(300));
		assertArrayEquals(new byte[] { 0x7F, (byte) 0xFE }, write(16382));
		try {
			write(16383);
			fail();
		} catch (Exception expected) {
		}
		for (int s : new int[] { 0, 62, 63, 300, 16382 })
			assertEquals(s, read(s, write(s)));
		// Reading also accepts longer forms: 0x80 0xFF 0xFF gives 65535, and four bytes starting
		// with bits 11 carry 30 value bits, so FF FF FF FF = 0x3FFFFFFF.
		assertEquals(65535, read(65535, b(0x80, 0xFF, 0xFF)));
		assertEquals(0x3FFFFFFF, read(Integer.MAX_VALUE, b(0xFF, 0xFF, 0xFF, 0xFF)));
		// Each size is one over its max: 300 against 299, and 0xC0 01 00 00 = 0x10000 = 65536
		// against 65535.
		for (byte[] over : new byte[][] { write(300), b(0xC0, 0x01, 0x00, 0x00) }) {
			try {
				read(over.length == 2 ? 299 : 65535, over);
				fail();
			} catch (Exception e) {
				assertEquals("array max length", e.getMessage());
			}
		}
	}

	@Test
	public void fieldMaskBitsRunMostSignificantFirst() {
		FieldMask w = new FieldMask(2);
		for (int i = 0; i < 16; i++) w.writeBit(i == 0 || i == 10 || i == 15);
		// Bit 0 is the top bit of byte 0 (0x80), and bits 10 and 15 land in byte 1 as 0x20 and
		// 0x01.
		assertArrayEquals(new byte[] { (byte) 0x80, 0x21 }, w.get_masks());
		FieldMask r = new FieldMask(2);
		// A new mask reads from bit 0 on, so 0x20 in byte 1 comes back as bit 10 and no other bit.
		r.get_masks()[1] = 0x20;
		for (int i = 0; i < 16; i++) assertEquals("bit " + i, i == 10, r.readBit());
	}
}
