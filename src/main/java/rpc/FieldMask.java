/*
 * Packs booleans into bytes, high bit first; readBit and writeBit share one cursor, so mixing them
 * on one mask advances the same position.
 */
package rpc;

public class FieldMask {
    private int _pos = 0;
    private byte[] _masks = null;

    public FieldMask(int length) {
        _masks = new byte[length];
    }

    public boolean readBit() {
        int byteIndex = (_pos>>3);
        // For example, _pos 10 tests byte 1 against mask 0x20.
        boolean bit = ((_masks[byteIndex] & (0x80>>(_pos&0x07))) != 0);
        _pos++;
        return bit;
    }

    public void writeBit(boolean bit) {
        int byteIndex = (_pos>>3);
        if (bit)
            _masks[byteIndex] |= (0x80>>(_pos&0x07));
        _pos++;
    }

    public byte[] get_masks() {
        return _masks;
    }
}
