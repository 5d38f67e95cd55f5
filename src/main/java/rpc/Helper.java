/*
 * Sizes are written as one or two bytes, with the count of extra bytes in the top two bits of the
 * first byte; reading accepts up to three extra bytes and rejects values above the caller's limit.
 */
package rpc;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Helper {
    // The top two bits of the first byte give the number of extra bytes that follow.
    public static int readDynSize(DataInputStream is, int maxSize) throws Exception {
        int c = is.readByte() & 0xff;
        int n = c & 0xC0;
        n >>= 6;
        c &= 0x3F;
        while (n > 0) {
            c = (c << 8) | (is.readByte() & 0xff);
            --n;
        }
        if (c > maxSize)
            throw new Exception("array max length");
        return c;
    }

    public static void writeDynSize(DataOutputStream os, int s) throws Exception {
        if (s < 63) {
            os.writeByte(s);
        } else if (s >= 16383) {
            throw new Exception("writeDynSize, size too large, s = " + s);
        } else {
            // For example, 300 is written as 0x41 then 0x2C, and reading gives 1, then (1<<8)|0x2C
            // = 300.
            os.writeByte((s >>> 8) | 0x40);
            os.writeByte(s);
        }
    }
}
