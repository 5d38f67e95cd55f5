/*
 * Holds a player's account details, daily and running counters and two verification flags, and
 * converts them to and from a binary stream. serialize first writes a presence mask with one bit
 * per field, in declaration order, then the payload of each set field in that same order.
 * deserialize reads the mask back and consumes the payloads in the same sequence, so the two
 * methods must list the fields identically. The two booleans live only in their mask bits.
 * serializeField and deserializeField move a single field, chosen by its FID_ constant, without
 * any mask.
 */
package common;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import rpc.FieldMask;
import rpc.Helper;

public class PlayerData {
	/**
	 * FID_MAX is the number of fields, and each FID_ value equals that field's position in the
	 * mask and payload order. Adding a field therefore means a new id, a new mask bit in both
	 * serialize and deserialize, and new switch cases.
	 */
	public static final int FID_MAX = 20;
	public static final int FID_userId_ = 0;
	public static final int FID_nickname_ = 1;
	public static final int FID_qq_ = 2;
	public static final int FID_updatedTime_ = 3;
	public static final int FID_createdAt_ = 4;
	public static final int FID_emailVerified = 5;
	public static final int FID_mobilePhoneVerified_ = 6;
	public static final int FID_mobileNumber_ = 7;
	public static final int FID_profilePicUrl_ = 8;
	public static final int FID_apprenticeCount_ = 9;
	public static final int FID_logintimeAmount_ = 10;
	public static final int FID_sharetimesAmount_ = 11;
	public static final int FID_lv_ = 12;
	public static final int FID_logintimesOneday_ = 13;
	public static final int FID_sharetimesOneday_ = 14;
	public static final int FID_playtimeOneday_ = 15;
	public static final int FID_redpackageTimesOneday_ = 16;
	public static final int FID_playtimeAmount = 17;
	public static final int FID_coinAmount_ = 18;
	public static final int FID_cashAmount_ = 19;

	public String userId_;
	public String nickname_;
	public String qq_;
	public int updatedTime_;
	public int createdAt_;
	public boolean emailVerified;
	public boolean mobilePhoneVerified_;
	public String mobileNumber_;
	public String profilePicUrl_;
	public int apprenticeCount_;
	public int logintimeAmount_;
	public int sharetimesAmount_;
	public int lv_;
	public int logintimesOneday_;
	public int sharetimesOneday_;
	public int playtimeOneday_;
	public int redpackageTimesOneday_;
	public int playtimeAmount;
	public int coinAmount_;
	public int cashAmount_;

	public void serialize(DataOutputStream buffer_) throws Exception {

		// Twenty writeBit calls follow, one per field. readBit in deserialize must take them back
		// in exactly this order, since a bit is matched to its field only by position.
		FieldMask mask_ = new FieldMask(3);
		mask_.writeBit(userId_ != null && userId_.length() > 0);
		mask_.writeBit(nickname_ != null && nickname_.length() > 0);
		mask_.writeBit(qq_ != null && qq_.length() > 0);
		mask_.writeBit(updatedTime_ != 0);
		mask_.writeBit(createdAt_ != 0);
		// A boolean's bit is its value: true sets the bit, and nothing is added to the payload.
		mask_.writeBit(emailVerified);
		mask_.writeBit(mobilePhoneVerified_);
		mask_.writeBit(mobileNumber_ != null && mobileNumber_.length() > 0);
		mask_.writeBit(profilePicUrl_ != null && profilePicUrl_.length() > 0);
		mask_.writeBit(apprenticeCount_ != 0);
		mask_.writeBit(logintimeAmount_ != 0);
		mask_.writeBit(sharetimesAmount_ != 0);
		mask_.writeBit(lv_ != 0);
		mask_.writeBit(logintimesOneday_ != 0);
		mask_.writeBit(sharetimesOneday_ != 0);
		mask_.writeBit(playtimeOneday_ != 0);
		mask_.writeBit(redpackageTimesOneday_ != 0);
		mask_.writeBit(playtimeAmount != 0);
		mask_.writeBit(coinAmount_ != 0);
		mask_.writeBit(cashAmount_ != 0);
		// The whole mask goes out before any payload, because deserialize must know which payloads
		// follow before it reads them.
		buffer_.write(mask_.get_masks());

		// A string is sent as a length from Helper.writeDynSize and then its bytes from getBytes,
		// which uses the platform's default charset. deserialize rebuilds it with new
		// String(bytes), also in the default charset, so both ends need the same one. A null or
		// empty string sets no bit and writes nothing.
		if (userId_ != null && userId_.length() > 0) {
			byte bytes[] = userId_.getBytes();
			Helper.writeDynSize(buffer_, bytes.length);
			buffer_.write(bytes);
		}
		if (nickname_ != null && nickname_.length() > 0) {
			byte bytes[] = nickname_.getBytes();
			Helper.writeDynSize(buffer_, bytes.length);
			buffer_.write(bytes);
		}
		if (qq_ != null && qq_.length() > 0) {
			byte bytes[] = qq_.getBytes();
			Helper.writeDynSize(buffer_, bytes.length);
			buffer_.write(bytes);
		}
		// Ints are four big-endian bytes; for example updatedTime_ = 5 writes 00 00 00 05 after
		// the earlier payloads.
		if (updatedTime_ != 0) {
			buffer_.writeInt(updatedTime_);
		}
		if (createdAt_ != 0) {
			buffer_.writeInt(createdAt_);
		}
		// No payload is written for emailVerified or mobilePhoneVerified_, so mobileNumber_
		// follows createdAt_ directly.
		if (mobileNumber_ != null && mobileNumber_.length() > 0) {
			byte bytes[] = mobileNumber_.getBytes();
			Helper.writeDynSize(buffer_, bytes.length);
			buffer_.write(bytes);
		}
		if (profilePicUrl_ != null && profilePicUrl_.length() > 0) {
			byte bytes[] = profilePicUrl_.getBytes();
			Helper.writeDynSize(buffer_, bytes.length);
			buffer_.write(bytes);
		}
		if (apprenticeCount_ != 0) {
			buffer_.writeInt(apprenticeCount_);
		}
		if (logintimeAmount_ != 0) {
			buffer_.writeInt(logintimeAmount_);
		}
		if (sharetimesAmount_ != 0) {
			buffer_.writeInt(sharetimesAmount_);
		}
		if (lv_ != 0) {
			buffer_.writeInt(lv_);
		}
		if (logintimesOneday_ != 0) {
			buffer_.writeInt(logintimesOneday_);
		}
		if (sharetimesOneday_ != 0) {
			buffer_.writeInt(sharetimesOneday_);
		}
		if (playtimeOneday_ != 0) {
			buffer_.writeInt(playtimeOneday_);
		}
		if (redpackageTimesOneday_ != 0) {
			buffer_.writeInt(redpackageTimesOneday_);
		}
		if (playtimeAmount != 0) {
			buffer_.writeInt(playtimeAmount);
		}
		if (coinAmount_ != 0) {
			buffer_.writeInt(coinAmount_);
		}
		if (cashAmount_ != 0) {
			buffer_.writeInt(cashAmount_);
		}

	}

	public void deserialize(DataInputStream buffer_) throws Exception {

		// readFully fills the whole array returned by get_masks, so it consumes as many bytes as
		// that array holds. serialize wrote the array of a FieldMask built with the same argument.
		FieldMask mask_ = new FieldMask(3);
		buffer_.readFully(mask_.get_masks());

		// When a bit is clear the field is not assigned, so it keeps whatever value it had before.
		// A fresh object keeps null strings and zero ints, and a reused one keeps its old values.
		if (mask_.readBit()) {
			// The length prefix is read with Helper.readDynSize. readFully then takes exactly that
			// many bytes and throws EOFException if the stream ends first.
			int length = Helper.readDynSize(buffer_, 0XFFFF);
			byte bytes[] = new byte[length];
			buffer_.readFully(bytes);
			userId_ = new String(bytes);
		}
		if (mask_.readBit()) {
			int length = Helper.readDynSize(buffer_, 0XFFFF);
			byte bytes[] = new byte[length];
			buffer_.readFully(bytes);
			nickname_ = new String(bytes);
		}
		if (mask_.readBit()) {
			int length = Helper.readDynSize(buffer_, 0XFFFF);
			byte bytes[] = new byte[length];
			buffer_.readFully(bytes);
			qq_ = new String(bytes);
		}
		if (mask_.readBit()) {
			updatedTime_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			createdAt_ = buffer_.readInt();
		}

		// Each flag is set straight from its bit, with a clear bit meaning false, and no payload
		// is read.
		emailVerified = mask_.readBit();

		mobilePhoneVerified_ = mask_.readBit();

		if (mask_.readBit()) {
			int length = Helper.readDynSize(buffer_, 0XFFFF);
			byte bytes[] = new byte[length];
			buffer_.readFully(bytes);
			mobileNumber_ = new String(bytes);
		}
		if (mask_.readBit()) {
			int length = Helper.readDynSize(buffer_, 0XFFFF);
			byte bytes[] = new byte[length];
			buffer_.readFully(bytes);
			profilePicUrl_ = new String(bytes);
		}
		if (mask_.readBit()) {
			apprenticeCount_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			logintimeAmount_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			sharetimesAmount_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			lv_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			logintimesOneday_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			sharetimesOneday_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			playtimeOneday_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			redpackageTimesOneday_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			playtimeAmount = buffer_.readInt();
		}
		if (mask_.readBit()) {
			coinAmount_ = buffer_.readInt();
		}
		if (mask_.readBit()) {
			cashAmount_ = buffer_.readInt();
		}

	}

	/**
	 * Writes one field's value alone: no mask, no field id and no zero check, so a zero int is
	 * still written as four bytes. The string cases call getBytes on the field, so that field must
	 * not be null here.
	 */
	public void serializeField(int id_, DataOutputStream buffer_)
			throws Exception {

		switch (id_) {
		case FID_userId_: {
			byte bytes[] = this.userId_.getBytes();
			Helper.writeDynSize(buffer_, bytes.length);
			buffer_.write(bytes);
		}
			break;
		case FID_nickname_: {
			byte bytes[] = this.nickname_.getBytes();
			Helper.writeDynSize(buffer_, bytes.length);
			buffer_.write(bytes);
		}
			break;
		case FID_qq_: {
			byte bytes[] = this.qq_.getBytes();
			Helper.writeDynSize(buffer_, bytes.length);
			buffer_.write(bytes);
		}
			break;
		case FID_updatedTime_:
			buffer_.writeInt(this.updatedTime_);
			break;
		case FID_createdAt_:
			buffer_.writeInt(this.createdAt_);
			break;
		case FID_emailVerified:
			// Here a boolean does take payload, one byte from writeBoolean, unlike in serialize.
			buffer_.writeBoolean(this.emailVerified);
			break;
		case FID_mobilePhoneVerified_:
			buffer_.writeBoolean(this.mobilePhoneVerified_);
			break;
		case FID_mobileNumber_: {
			byte bytes[] = this.mobileNumber_.getBytes();
			Helper.writeDynSize(buffer_, bytes.length);
			buffer_.write(bytes);
		}
			break;
		case FID_profilePicUrl_: {
			byte bytes[] = this.profilePicUrl_.getBytes();
			Helper.writeDynSize(buffer_, bytes.length);
			buffer_.write(bytes);
		}
			break;
		case FID_apprenticeCount_:
			buffer_.writeInt(this.apprenticeCount_);
			break;
		case FID_logintimeAmount_:
			buffer_.writeInt(this.logintimeAmount_);
			break;
		case FID_sharetimesAmount_:
			buffer_.writeInt(this.sharetimesAmount_);
			break;
		case FID_lv_:
			buffer_.writeInt(this.lv_);
			break;
		case FID_logintimesOneday_:
			buffer_.writeInt(this.logintimesOneday_);
			break;
		case FID_sharetimesOneday_:
			buffer_.writeInt(this.sharetimesOneday_);
			break;
		case FID_playtimeOneday_:
			buffer_.writeInt(this.playtimeOneday_);
			break;
		case FID_redpackageTimesOneday_:
			buffer_.writeInt(this.redpackageTimesOneday_);
			break;
		case FID_playtimeAmount:
			buffer_.writeInt(this.playtimeAmount);
			break;
		case FID_coinAmount_:
			buffer_.writeInt(this.coinAmount_);
			break;
		case FID_cashAmount_:
			buffer_.writeInt(this.cashAmount_);
			break;
		// An id outside 0 to FID_MAX - 1 throws before anything is written.
		default:
			throw new Exception("invalid field id");
		}
	}

	/**
	 * Reads one field in the layout that serializeField writes. The caller must pass the same id
	 * the writer used, since the bytes carry no id.
	 */
	public void deserializeField(int id_, DataInputStream buffer_)
			throws Exception {

		switch (id_) {
		case FID_userId_: {
			int length = Helper.readDynSize(buffer_, 0XFFFF);
			byte bytes[] = new byte[length];
			buffer_.readFully(bytes);
			this.userId_ = new String(bytes);
		}
			break;
		case FID_nickname_: {
			int length = Helper.readDynSize(buffer_, 0XFFFF);
			byte bytes[] = new byte[length];
			buffer_.readFully(bytes);
			this.nickname_ = new String(bytes);
		}
			break;
		case FID_qq_: {
			int length = Helper.readDynSize(buffer_, 0XFFFF);
			byte bytes[] = new byte[length];
			buffer_.readFully(bytes);
			this.qq_ = new String(bytes);
		}
			break;
		case FID_updatedTime_:
			this.updatedTime_ = buffer_.readInt();
			break;
		case FID_createdAt_:
			this.createdAt_ = buffer_.readInt();
			break;
		case FID_emailVerified:
			// readBoolean gives true for any nonzero byte.
			this.emailVerified = buffer_.readBoolean();
			break;
		case FID_mobilePhoneVerified_:
			this.mobilePhoneVerified_ = buffer_.readBoolean();
			break;
		case FID_mobileNumber_: {
			int length = Helper.readDynSize(buffer_, 0XFFFF);
			byte bytes[] = new byte[length];
			buffer_.readFully(bytes);
			this.mobileNumber_ = new String(bytes);
		}
			break;
		case FID_profilePicUrl_: {
			int length = Helper.readDynSize(buffer_, 0XFFFF);
			byte bytes[] = new byte[length];
			buffer_.readFully(bytes);
			this.profilePicUrl_ = new String(bytes);
		}
			break;
		case FID_apprenticeCount_:
			this.apprenticeCount_ = buffer_.readInt();
			break;
		case FID_logintimeAmount_:
			this.logintimeAmount_ = buffer_.readInt();
			break;
		case FID_sharetimesAmount_:
			this.sharetimesAmount_ = buffer_.readInt();
			break;
		case FID_lv_:
			this.lv_ = buffer_.readInt();
			break;
		case FID_logintimesOneday_:
			this.logintimesOneday_ = buffer_.readInt();
			break;
		case FID_sharetimesOneday_:
			this.sharetimesOneday_ = buffer_.readInt();
			break;
		case FID_playtimeOneday_:
			this.playtimeOneday_ = buffer_.readInt();
			break;
		case FID_redpackageTimesOneday_:
			this.redpackageTimesOneday_ = buffer_.readInt();
			break;
		case FID_playtimeAmount:
			this.playtimeAmount = buffer_.readInt();
			break;
		case FID_coinAmount_:
			this.coinAmount_ = buffer_.readInt();
			break;
		case FID_cashAmount_:
			this.cashAmount_ = buffer_.readInt();
			break;
		default:
			throw new Exception("invalid field id");
		}
	}

}
