/*
 * Converts a record of an int id_ and a long finishedTime_ to and from a binary stream. serialize
 * writes a presence mask, one bit per field in declaration order, then only the nonzero values.
 * deserialize reads the mask and then those values in the same order. serializeField and
 * deserializeField move one field, picked by its FID_ constant, with no mask.
 */
package common;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import rpc.FieldMask;

public class FinishedQuestInst {
	public static final int FID_MAX = 2;
	public static final int FID_id_ = 0;
	public static final int FID_finishedTime_ = 1;

	public int id_;
	public long finishedTime_;

	public void serialize(DataOutputStream buffer_) throws Exception {

		FieldMask mask_ = new FieldMask(1);
		mask_.writeBit(id_ != 0);
		mask_.writeBit(finishedTime_ != 0l);
		buffer_.write(mask_.get_masks());

		if (id_ != 0) {
			buffer_.writeInt(id_);
		}
		if (finishedTime_ != 0l) {
			buffer_.writeLong(finishedTime_);
		}

	}

	public void deserialize(DataInputStream buffer_) throws Exception {

		FieldMask mask_ = new FieldMask(1);
		buffer_.readFully(mask_.get_masks());

		if (mask_.readBit()) {
			id_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			finishedTime_ = buffer_.readLong();
		}

	}

	public void serializeField(int id_, DataOutputStream buffer_)
			throws Exception {

		// The parameter id_ hides the field of the same name, so the field is reached through
		// this.id_.
		switch (id_) {
		case FID_id_:
			buffer_.writeInt(this.id_);
			break;
		case FID_finishedTime_:
			buffer_.writeLong(this.finishedTime_);
			break;
		default:
			throw new Exception("invalid field id");
		}
	}

	public void deserializeField(int id_, DataInputStream buffer_)
			throws Exception {

		switch (id_) {
		case FID_id_:
			this.id_ = buffer_.readInt();
			break;
		case FID_finishedTime_:
			this.finishedTime_ = buffer_.readLong();
			break;
		default:
			throw new Exception("invalid field id");
		}
	}

}
