/*
 * Sends a byte and an int over the rpc stream format in two modes. `serialize` and `deserialize`
 * write and read a presence mask first, then only the fields whose bits are set. `serializeField`
 * and `deserializeField` move one field, chosen by its FID constant, with no mask.
 */
package common;

import rpc.FieldMask;

public class SyncIntegerField {
    
    public byte                     field_                      ;
    public int                      value_                      ;

    public static final int         FID_field_                  = 0;
    public static final int         FID_value_                  = 1;

    public static final int         FID_MAX                     = 2;
    
    /**
     * A zero field is left out, so after `deserialize` the receiver keeps its old value. For
     * example, `field_ = 5` and `value_ = 0` give the mask and then a single byte.
     */
    public void serialize(java.io.DataOutputStream stream) throws Exception {
        FieldMask fieldMask = new FieldMask(1);
        fieldMask.writeBit(field_ != 0);
        fieldMask.writeBit(value_ != 0);
        stream.write(fieldMask.get_masks());

        if (field_ != 0) {
            stream.writeByte(field_);
        }

        if (value_ != 0) {
            stream.writeInt(value_);
        }
    }
    
    public void deserialize(java.io.DataInputStream stream) throws Exception {
        FieldMask fieldMask = new FieldMask(1);
        stream.readFully(fieldMask.get_masks());

        // Mask bits are read in the order they were written: `field_` first, then `value_`.
        if (fieldMask.readBit()) {
            field_ = stream.readByte();
        }

        if (fieldMask.readBit()) {
            value_ = stream.readInt();
        }
    }
    
    /**
     * Writes the chosen field even when it is zero; an unknown id throws.
     */
    public void serializeField(int fid, java.io.DataOutputStream stream)
            throws Exception {
        switch (fid) {
        case FID_field_:
            stream.writeByte(field_);
            break;
        case FID_value_:
            stream.writeInt(value_);
            break;
        default:
            throw new Exception("invalid field id");
        }
    }
    
    public void deserializeField(int fid, java.io.DataInputStream stream)
            throws Exception {
        switch (fid) {
        case FID_field_:
            field_ = stream.readByte();
            break;
        case FID_value_:
            value_ = stream.readInt();
            break;
        default:
            throw new Exception("invalid field id");
        }
    }
    
}
