/*
 * Carries four lists between peers in the rpc stream format: updated quest instances, finished
 * quest instances, and two int arrays. `serialize` writes a mask with one bit per list, set only
 * for non-null, non-empty arrays, then each present list as a dynamic size followed by its
 * elements. `deserialize` reads the mask bits back in the same order to decide which blocks to
 * read. The per-field methods move one list chosen by FID, with no mask. `QuestInst` and
 * `FinishedQuestInst` elements call their own serialize and deserialize, so their bytes nest
 * inside this layout.
 */
package common;

import rpc.FieldMask;

public class SyncQuests {
    
    public QuestInst[]              updated_                    ;
    public FinishedQuestInst[]      finished_                   ;
    public int[]                    deleted_                    ;
    public int[]                    delFinished_                ;

    /**
     * FID values follow the mask bit order and the switch cases; `FID_MAX` is one past the last
     * id.
     */
    public static final int         FID_updated_                = 0;
    public static final int         FID_finished_               = 1;
    public static final int         FID_deleted_                = 2;
    public static final int         FID_delFinished_            = 3;

    public static final int         FID_MAX                     = 4;
    
    /**
     * Null and empty arrays are both encoded as absent, so the reader cannot tell them apart and
     * keeps its existing array for that slot.
     */
    public void serialize(java.io.DataOutputStream stream) throws Exception {
        FieldMask fieldMask = new FieldMask(1);
        // Four bits in the order `updated_`, `finished_`, `deleted_`, `delFinished_`;
        // `deserialize` must consume them in exactly this order.
        fieldMask.writeBit(updated_ != null && updated_.length > 0);
        fieldMask.writeBit(finished_ != null && finished_.length > 0);
        fieldMask.writeBit(deleted_ != null && deleted_.length > 0);
        fieldMask.writeBit(delFinished_ != null && delFinished_.length > 0);
        // The mask goes first so the reader knows which blocks follow before it reads any of them.
        stream.write(fieldMask.get_masks());

        if (updated_ != null && updated_.length > 0) {
            // The count precedes the elements; the reader uses it to size the new array.
            rpc.Helper.writeDynSize(stream, updated_.length);
            for (int _cnt = 0, _num = updated_.length; _cnt < _num; ++_cnt) {
                // Each element must be non-null, since its `serialize` is called directly.
                updated_[_cnt].serialize(stream);
            }
        }

        if (finished_ != null && finished_.length > 0) {
            rpc.Helper.writeDynSize(stream, finished_.length);
            for (int _cnt = 0, _num = finished_.length; _cnt < _num; ++_cnt) {
                finished_[_cnt].serialize(stream);
            }
        }

        if (deleted_ != null && deleted_.length > 0) {
            rpc.Helper.writeDynSize(stream, deleted_.length);
            for (int _cnt = 0, _num = deleted_.length; _cnt < _num; ++_cnt) {
                // `DataOutputStream` writes each id as four big-endian bytes, which `readInt`
                // reverses.
                stream.writeInt(deleted_[_cnt]);
            }
        }

        if (delFinished_ != null && delFinished_.length > 0) {
            rpc.Helper.writeDynSize(stream, delFinished_.length);
            for (int _cnt = 0, _num = delFinished_.length; _cnt < _num; ++_cnt) {
                stream.writeInt(delFinished_[_cnt]);
            }
        }
    }
    
    public void deserialize(java.io.DataInputStream stream) throws Exception {
        FieldMask fieldMask = new FieldMask(1);
        stream.readFully(fieldMask.get_masks());

        if (fieldMask.readBit()) {
            // All four lists pass the same 65535 argument to `readDynSize`; a change to that bound
            // belongs at every call, including `deserializeField`.
            int _size = rpc.Helper.readDynSize(stream, 65535);
            updated_ = new QuestInst[_size];
            for (int _cnt = 0; _cnt < _size; ++_cnt) {
                // A new object array holds nulls, so each slot needs a fresh instance before it
                // can deserialize itself.
                updated_[_cnt] = new QuestInst();
                updated_[_cnt].deserialize(stream);
            }
        }

        if (fieldMask.readBit()) {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            finished_ = new FinishedQuestInst[_size];
            for (int _cnt = 0; _cnt < _size; ++_cnt) {
                finished_[_cnt] = new FinishedQuestInst();
                finished_[_cnt].deserialize(stream);
            }
        }

        if (fieldMask.readBit()) {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            deleted_ = new int[_size];
            for (int _cnt = 0; _cnt < _size; ++_cnt) {
                deleted_[_cnt] = stream.readInt();
            }
        }

        if (fieldMask.readBit()) {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            delFinished_ = new int[_size];
            for (int _cnt = 0; _cnt < _size; ++_cnt) {
                delFinished_[_cnt] = stream.readInt();
            }
        }
    }
    
    /**
     * Unlike `serialize`, there is no presence check here. The chosen array must be non-null, and
     * an empty one is written as a size of zero.
     */
    public void serializeField(int fid, java.io.DataOutputStream stream)
            throws Exception {
        switch (fid) {
        case FID_updated_:
            rpc.Helper.writeDynSize(stream, updated_.length);
            for (int _cnt = 0, _num = updated_.length; _cnt < _num; ++_cnt) {
                updated_[_cnt].serialize(stream);
            }
            break;
        case FID_finished_:
            rpc.Helper.writeDynSize(stream, finished_.length);
            for (int _cnt = 0, _num = finished_.length; _cnt < _num; ++_cnt) {
                finished_[_cnt].serialize(stream);
            }
            break;
        case FID_deleted_:
            rpc.Helper.writeDynSize(stream, deleted_.length);
            for (int _cnt = 0, _num = deleted_.length; _cnt < _num; ++_cnt) {
                stream.writeInt(deleted_[_cnt]);
            }
            break;
        case FID_delFinished_:
            rpc.Helper.writeDynSize(stream, delFinished_.length);
            for (int _cnt = 0, _num = delFinished_.length; _cnt < _num; ++_cnt) {
                stream.writeInt(delFinished_[_cnt]);
            }
            break;
        default:
            throw new Exception("invalid field id");
        }
    }
    
    /**
     * Replaces the chosen array with one sized from the stream. The braces give each case its own
     * `_size` and `_arr` names.
     */
    public void deserializeField(int fid, java.io.DataInputStream stream)
            throws Exception {
        switch (fid) {
        case FID_updated_: {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            updated_ = new QuestInst[_size];
            for (int _cnt = 0; _cnt < _size; ++_cnt) {
                updated_[_cnt] = new QuestInst();
                updated_[_cnt].deserialize(stream);
            }
        }
            break;
        case FID_finished_: {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            finished_ = new FinishedQuestInst[_size];
            for (int _cnt = 0; _cnt < _size; ++_cnt) {
                finished_[_cnt] = new FinishedQuestInst();
                finished_[_cnt].deserialize(stream);
            }
        }
            break;
        case FID_deleted_: {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            deleted_ = new int[_size];
            for (int _cnt = 0; _cnt < _size; ++_cnt) {
                deleted_[_cnt] = stream.readInt();
            }
        }
            break;
        case FID_delFinished_: {
            int _size = rpc.Helper.readDynSize(stream, 65535);
            delFinished_ = new int[_size];
            for (int _cnt = 0; _cnt < _size; ++_cnt) {
                delFinished_[_cnt] = stream.readInt();
            }
        }
            break;
        default:
            throw new Exception("invalid field id");
        }
    }
    
}
