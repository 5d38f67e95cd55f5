/*
 * Converts a record of a long seq_, an int condition_ and an int count_ to and from a binary
 * stream. It uses the same layout as the other records: a presence mask with a bit per nonzero
 * field, then the set values in field order. condition_ alone is narrowed to one byte and, on
 * reading, is checked against an upper bound of 4.
 */
package common;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import rpc.FieldMask;

public class QuestInst {
	public static final int FID_MAX = 3;
	public static final int FID_seq_ = 0;
	public static final int FID_condition_ = 1;
	public static final int FID_count_ = 2;

	public long seq_;
	public int condition_;
	public int count_;

	public void serialize(DataOutputStream buffer_) throws Exception {

		FieldMask mask_ = new FieldMask(1);
		mask_.writeBit(seq_ != 0l);
		mask_.writeBit(condition_ != 0);
		mask_.writeBit(count_ != 0);
		buffer_.write(mask_.get_masks());

		if (seq_ != 0l) {
			buffer_.writeLong(seq_);
		}
		if (condition_ != 0) {
			// condition_ travels as one byte, and writeByte keeps only the low 8 bits, so the value
			// must fit in a byte. For example, 3 is sent as the single byte 3.
			buffer_.writeByte(condition_);
		}
		if (count_ != 0) {
			buffer_.writeInt(count_);
		}

	}

	public void deserialize(DataInputStream buffer_) throws Exception {

		FieldMask mask_ = new FieldMask(1);
		buffer_.readFully(mask_.get_masks());

		if (mask_.readBit()) {
			seq_ = buffer_.readLong();
		}
		if (mask_.readBit()) {
			condition_ = buffer_.readByte();
		}
		// This check runs whether or not the condition_ bit was set, so it also tests a value left
		// from before the call. Anything above 4 throws, and count_ is then not read.
		if (condition_ > 4) {
			throw new Exception("enum out side");
		}

		if (mask_.readBit()) {
			count_ = buffer_.readInt();
		}

	}

	public void serializeField(int id_, DataOutputStream buffer_)
			throws Exception {

		switch (id_) {
		case FID_seq_:
			buffer_.writeLong(this.seq_);
			break;
		case FID_condition_:
			buffer_.writeByte(this.condition_);
			break;
		case FID_count_:
			buffer_.writeInt(this.count_);
			break;
		default:
			throw new Exception("invalid field id");
		}
	}

	public void deserializeField(int id_, DataInputStream buffer_)
			throws Exception {

		switch (id_) {
		case FID_seq_:
			this.seq_ = buffer_.readLong();
			break;
		case FID_condition_:
			this.condition_ = buffer_.readByte();
			// Same bound as in deserialize: a byte read as 5 throws, while 0 to 4 are kept.
			if (condition_ > 4) {
				throw new Exception("enum out side");
			}
			break;
		case FID_count_:
			this.count_ = buffer_.readInt();
			break;
		default:
			throw new Exception("invalid field id");
		}
	}

}
