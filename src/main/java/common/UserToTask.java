/*
 * Encodes three strings in the rpc stream format as length-prefixed byte runs. `serialize` sets
 * one mask bit per string that is non-null and non-empty, then writes each present string's bytes
 * after a dynamic size. `deserialize` reads the mask and rebuilds the strings in the same order.
 * `serializeField` and `deserializeField` handle one string chosen by FID, without a mask.
 */
package common;

import rpc.FieldMask;

public class UserToTask {
    
    public String                   user_id_                    ;
    public String                   finishedTask_               ;
    public String                   unfinishedTask_             ;

    public static final int         FID_user_id_                = 0;
    public static final int         FID_finishedTask_           = 1;
    public static final int         FID_unfinishedTask_         = 2;

    public static final int         FID_MAX                     = 3;
    
    /**
     * The size written is the byte count, not the character count. `getBytes()` and `new
     * String(byte[])` both use the platform default charset, so non-ASCII text survives only if
     * both ends share it; "é" is one char but two bytes in UTF-8.
     */
    public void serialize(java.io.DataOutputStream stream) throws Exception {
        FieldMask fieldMask = new FieldMask(1);
        // Null and "" both clear the bit, so the reader keeps its previous value for that field.
        fieldMask.writeBit(user_id_ != null && user_id_.length() > 0);
        fieldMask.writeBit(finishedTask_ != null && finishedTask_.length() > 0);
        fieldMask.writeBit(unfinishedTask_ != null && unfinishedTask_.length() > 0);
        stream.write(fieldMask.get_masks());

        // This check must match the mask bit above, or the reader will misparse every later field.
        if (user_id_ != null && user_id_.length() > 0) {
            byte[] _arr = user_id_.getBytes();
            rpc.Helper.writeDynSize(stream, _arr.length);
            stream.write(_arr);
        }

        if (finishedTask_ != null && finishedTask_.length() > 0) {
            byte[] _arr = finishedTask_.getBytes();
            rpc.Helper.writeDynSize(stream, _arr.length);
            stream.write(_arr);
        }

        if (unfinishedTask_ != null && unfinishedTask_.length() > 0) {
            byte[] _arr = unfinishedTask_.getBytes();
            rpc.Helper.writeDynSize(stream, _arr.length);
            stream.write(_arr);
        }
    }
    
    public void deserialize(java.io.DataInputStream stream) throws Exception {
        FieldMask fieldMask = new FieldMask(1);
        stream.readFully(fieldMask.get_masks());

        if (fieldMask.readBit()) {
            // `readFully` fills exactly `_size` bytes or throws `EOFException` if the stream ends
            // first.
            int _size = rpc.Helper.readDynSize(stream, 65535);
            byte[] _arr = new byte[_size];
            stream.readFully(_arr);
            user_id_ = new String(_arr);
        }

        if (fieldMask.readBit()) {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            byte[] _arr = new byte[_size];
            stream.readFully(_arr);
            finishedTask_ = new String(_arr);
        }

        if (fieldMask.readBit()) {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            byte[] _arr = new byte[_size];
            stream.readFully(_arr);
            unfinishedTask_ = new String(_arr);
        }
    }
    
    /**
     * The chosen string must be non-null, since `getBytes` is called directly; "" writes a size of
     * 0 and no bytes.
     */
    public void serializeField(int fid, java.io.DataOutputStream stream)
            throws Exception {
        switch (fid) {
        case FID_user_id_: {
            byte[] _arr = user_id_.getBytes();
            rpc.Helper.writeDynSize(stream, _arr.length);
            stream.write(_arr);
        }
            break;
        case FID_finishedTask_: {
            byte[] _arr = finishedTask_.getBytes();
            rpc.Helper.writeDynSize(stream, _arr.length);
            stream.write(_arr);
        }
            break;
        case FID_unfinishedTask_: {
            byte[] _arr = unfinishedTask_.getBytes();
            rpc.Helper.writeDynSize(stream, _arr.length);
            stream.write(_arr);
        }
            break;
        default:
            throw new Exception("invalid field id");
        }
    }
    
    /**
     * Always overwrites the chosen field, even with "" when the size read is zero.
     */
    public void deserializeField(int fid, java.io.DataInputStream stream)
            throws Exception {
        switch (fid) {
        case FID_user_id_: {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            byte[] _arr = new byte[_size];
            stream.readFully(_arr);
            user_id_ = new String(_arr);
        }
            break;
        case FID_finishedTask_: {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            byte[] _arr = new byte[_size];
            stream.readFully(_arr);
            finishedTask_ = new String(_arr);
        }
            break;
        case FID_unfinishedTask_: {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            byte[] _arr = new byte[_size];
            stream.readFully(_arr);
            unfinishedTask_ = new String(_arr);
        }
            break;
        default:
            throw new Exception("invalid field id");
        }
    }
    
}
