/*
 * Converts a set of five int reward amounts to and from a binary stream. serialize writes a
 * presence mask with one bit per amount, in declaration order, then four big-endian bytes for each
 * nonzero amount in the same order. deserialize reads the mask and then only the amounts whose
 * bits are set, leaving the rest unchanged. serializeField and deserializeField move one amount,
 * chosen by its FID_ constant, with no mask.
 */
package common;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import rpc.FieldMask;

public class Reward {
	public static final int FID_MAX = 5;
	public static final int FID_coin_ = 0;
	public static final int FID_cash_ = 1;
	public static final int FID_exp_ = 2;
	public static final int FID_integral_ = 3;
	public static final int FID_petexp_ = 4;

	public int coin_;
	public int cash_;
	public int exp_;
	public int integral_;
	public int petexp_;

	public void serialize(DataOutputStream buffer_) throws Exception {

		// For example, coin_ = 10 and exp_ = 3 set the first and third bits only, and the payload
		// after the mask is eight bytes: 10, then 3.
		FieldMask mask_ = new FieldMask(1);
		mask_.writeBit(coin_ != 0);
		mask_.writeBit(cash_ != 0);
		mask_.writeBit(exp_ != 0);
		mask_.writeBit(integral_ != 0);
		mask_.writeBit(petexp_ != 0);
		buffer_.write(mask_.get_masks());

		if (coin_ != 0) {
			buffer_.writeInt(coin_);
		}
		if (cash_ != 0) {
			buffer_.writeInt(cash_);
		}
		if (exp_ != 0) {
			buffer_.writeInt(exp_);
		}
		if (integral_ != 0) {
			buffer_.writeInt(integral_);
		}
		if (petexp_ != 0) {
			buffer_.writeInt(petexp_);
		}

	}

	public void deserialize(DataInputStream buffer_) throws Exception {

		FieldMask mask_ = new FieldMask(1);
		buffer_.readFully(mask_.get_masks());

		if (mask_.readBit()) {
			coin_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			cash_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			exp_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			integral_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			petexp_ = buffer_.readInt();
		}

	}

	/**
	 * Writes four bytes for any valid id, even for a zero amount, and adds no field id.
	 */
	public void serializeField(int id_, DataOutputStream buffer_)
			throws Exception {

		switch (id_) {
		case FID_coin_:
			buffer_.writeInt(this.coin_);
			break;
		case FID_cash_:
			buffer_.writeInt(this.cash_);
			break;
		case FID_exp_:
			buffer_.writeInt(this.exp_);
			break;
		case FID_integral_:
			buffer_.writeInt(this.integral_);
			break;
		case FID_petexp_:
			buffer_.writeInt(this.petexp_);
			break;
		default:
			throw new Exception("invalid field id");
		}
	}

	public void deserializeField(int id_, DataInputStream buffer_)
			throws Exception {

		switch (id_) {
		case FID_coin_:
			this.coin_ = buffer_.readInt();
			break;
		case FID_cash_:
			this.cash_ = buffer_.readInt();
			break;
		case FID_exp_:
			this.exp_ = buffer_.readInt();
			break;
		case FID_integral_:
			this.integral_ = buffer_.readInt();
			break;
		case FID_petexp_:
			this.petexp_ = buffer_.readInt();
			break;
		default:
			throw new Exception("invalid field id");
		}
	}

}
