/*
 * Tests the binary forms of the data classes by reflection: a mask form written by
 * serialize/deserialize and a per-field form written by serializeField/deserializeField. Each
 * check writes to a byte array and reads back through a stream that yields one byte per read. It
 * then requires every byte to be consumed and compares by writing the read object again. full()
 * builds one instance of each class with its fields set. The tests also check what unset fields,
 * unknown field ids and an out-of-range quest condition produce.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

public class DataFormTest {
	// fid < 0: mask form (serialize/deserialize), else field form.
	static byte[] out(Object o, int fid) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// Reflection wraps anything the method throws in InvocationTargetException, which refused
		// and the condition test unwrap.
		if (fid < 0) o.getClass().getMethod("serialize", DataOutputStream.class).invoke(o, d);
		else o.getClass().getMethod("serializeField", int.class, DataOutputStream.class).invoke(o, fid, d);
		return b.toByteArray();
	}

	// Read through a stream that hands over one byte a read, as a socket may.
	static int in(Object o, int fid, byte[] bytes) throws Exception {
		DataInputStream d = new DataInputStream(new FilterInputStream(new ByteArrayInputStream(bytes)) {
			public int read(byte[] b, int off, int len) throws IOException {
				// Returning at most one byte per call forces the deserializer to handle short
				// reads, for example through readFully, as it would on a socket.
				return super.read(b, off, Math.min(len, 1));
			}
		});
		if (fid < 0) o.getClass().getMethod("deserialize", DataInputStream.class).invoke(o, d);
		else o.getClass().getMethod("deserializeField", int.class, DataInputStream.class).invoke(o, fid, d);
		// Bytes left unread; available() here reports the exact remainder, so 0 means the reader
		// consumed everything written.
		return d.available();
	}

	static PlayerData player() {
		PlayerData p = new PlayerData();
		p.userId_ = "id"; p.nickname_ = "nick"; p.qq_ = "qq"; p.updatedTime_ = 1; p.createdAt_ = 2;
		p.emailVerified = true; p.mobilePhoneVerified_ = true; p.mobileNumber_ = "138"; p.profilePicUrl_ = "http://p";
		p.apprenticeCount_ = 3; p.logintimeAmount_ = 4; p.sharetimesAmount_ = 5; p.lv_ = 6; p.logintimesOneday_ = 7;
		p.sharetimesOneday_ = 8; p.playtimeOneday_ = 9; p.redpackageTimesOneday_ = 10; p.playtimeAmount = 11;
		p.coinAmount_ = 12; p.cashAmount_ = 13;
		return p;
	}

	static Object[] full() {
		QuestInst q = new QuestInst();
		q.seq_ = 1L << 40; q.condition_ = 3; q.count_ = 2;
		FinishedQuestInst f = new FinishedQuestInst();
		f.id_ = 7; f.finishedTime_ = 1L << 35;
		Reward r = new Reward();
		r.coin_ = 1; r.cash_ = 2; r.exp_ = 3; r.integral_ = 4; r.petexp_ = 5;
		SyncIntegerField s = new SyncIntegerField();
		s.field_ = 2; s.value_ = -5;
		SyncQuests sq = new SyncQuests();
		// The second element is a default instance, so arrays that carry unset entries are
		// round-tripped too.
		sq.updated_ = new QuestInst[] { q, new QuestInst() }; sq.finished_ = new FinishedQuestInst[] { f };
		sq.deleted_ = new int[] { 1, 2 }; sq.delFinished_ = new int[] { 3 };
		UserToTask u = new UserToTask();
		u.user_id_ = "u"; u.finishedTask_ = "1,2"; u.unfinishedTask_ = "3";
		return new Object[] { player(), q, f, r, s, sq, u };
	}

	static void refused(Object o, int fid, boolean write) throws Exception {
		try {
			// Sixteen zero bytes give a read of the bad id something to consume, so the expected
			// failure comes from the id check and not from running out of input.
			if (write) out(o, fid); else in(o, fid, new byte[16]);
			fail(o.getClass().getSimpleName() + " accepted field " + fid);
		} catch (InvocationTargetException e) {
			// Only the wrapped cause carries the message, and it must match this exact text.
			assertEquals("invalid field id", e.getCause().getMessage());
		}
	}

	@Test
	public void maskFormRoundTripsAndLeavesUnsetFieldsOut() throws Exception {
		for (Object o : full()) {
			Object fresh = o.getClass().getConstructor().newInstance();
			byte[] empty = out(fresh, -1);
			// A fresh instance writes only zero bytes: three for PlayerData and one for every
			// other class.
			assertArrayEquals(new byte[o instanceof PlayerData ? 3 : 1], empty);
			byte[] bytes = out(o, -1);
			// Reading into the fresh object must use every byte, and writing it again must
			// reproduce the original bytes exactly.
			assertEquals(0, in(fresh, -1, bytes));
			assertArrayEquals(o.getClass().getSimpleName(), bytes, out(fresh, -1));
		}
	}

	@Test
	public void fieldFormRoundTripsEachFieldAndRefusesUnknownIds() throws Exception {
		for (Object o : full()) {
			Object fresh = o.getClass().getConstructor().newInstance();
			// Field ids run from 0 to FID_MAX minus 1. Each is written from the full object and
			// read into the fresh one. After all of them, the fresh object must write the same
			// mask form, so the fields together carry the whole state.
			int max = o.getClass().getField("FID_MAX").getInt(null);
			for (int fid = 0; fid < max; fid++)
				assertEquals(0, in(fresh, fid, out(o, fid)));
			assertArrayEquals(o.getClass().getSimpleName(), out(o, -1), out(fresh, -1));
			// FID_MAX itself is one past the last id and must be refused by both the write and the
			// read.
			refused(o, max, true);
			refused(fresh, max, false);
		}
		// In field form the boolean emailVerified takes one byte, and Reward's petexp_ takes four
		// even when unset.
		assertEquals(1, out(player(), PlayerData.FID_emailVerified).length);
		assertEquals(4, out(new Reward(), Reward.FID_petexp_).length);
	}

	@Test
	public void playerDataBooleansLiveOnlyInTheMask() throws Exception {
		PlayerData p = new PlayerData();
		p.userId_ = "u1"; p.emailVerified = true; p.lv_ = 7; p.cashAmount_ = 9;
		// Exact mask-form bytes for an object with four fields set, one of them a boolean.
		assertArrayEquals(new byte[] { (byte) 0x84, 0x08, 0x10, 2, 'u', '1', 0, 0, 0, 7, 0, 0, 0, 9 }, out(p, -1));
		PlayerData old = new PlayerData();
		old.nickname_ = "old"; old.mobilePhoneVerified_ = true;
		// Reads into an object that holds other values. Fields absent from the mask keep their
		// values, but both booleans are overwritten from the mask, which turns
		// mobilePhoneVerified_ off.
		in(old, -1, out(p, -1));
		assertEquals("old", old.nickname_);
		assertTrue(old.emailVerified);
		assertFalse(old.mobilePhoneVerified_);
		assertEquals(9, old.cashAmount_);
	}

	@Test
	public void questConditionAboveFourRefused() throws Exception {
		QuestInst q = new QuestInst();
		q.condition_ = 5;
		// -1 checks the mask form and the other id the field form; in each, writing or reading
		// condition 5 must throw.
		for (int fid : new int[] { -1, QuestInst.FID_condition_ }) {
			try {
				in(new QuestInst(), fid, out(q, fid));
				fail();
			} catch (InvocationTargetException e) {
				assertEquals("enum out side", e.getCause().getMessage());
			}
		}
	}
}
