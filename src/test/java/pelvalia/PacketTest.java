/*
 * Round-trips generated RPC packets in both directions. Each stub's begin is overridden so that
 * every call writes into the one shared bytes buffer. Those bytes are fed back through the
 * matching dispatcher, and the proxies record each call they receive as a string in got. Both
 * tests also check that all bytes were consumed and that malformed packets make Dispatch throw.
 */
package pelvalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import common.PlayerData;
import common.UserToTask;

public class PacketTest {
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final List<String> got = new ArrayList<>();

	final Client2ServerStub toServer = new Client2ServerStub() {
		protected DataOutputStream begin() { return new DataOutputStream(bytes); }
	};
	final Server2ClientStub toClient = new Server2ClientStub() {
		protected DataOutputStream begin() { return new DataOutputStream(bytes); }
	};
	final Client2ServerProxy server = new Client2ServerProxy() {
		public void passerBy(int index) { got.add("passerBy " + index); }
		public void login(String account, int version) { got.add("login " + account + " " + version); }
		public void register(String account, int version) { got.add("register " + account + " " + version); }
	};
	final Server2ClientProxy client = new Server2ClientProxy() {
		public void onLoginFail(int reason) { got.add("fail " + reason); }
		public void onLoginSuccess(PlayerData p, UserToTask t) { got.add("success " + p.userId_ + " " + p.lv_ + " " + t.finishedTask_); }
	};

	DataInputStream in(byte... b) {
		return new DataInputStream(new ByteArrayInputStream(b));
	}

	@Test
	public void clientToServerPackets() throws Exception {
		toServer.passerBy(-7);
		toServer.login("bob", 3);
		// A 70-character account is longer than the one-byte size limit of 62 (see HelperTest), so
		// its length takes two bytes.
		toServer.register(new String(new char[70]).replace('\0', 'x'), 9);
		byte[] all = bytes.toByteArray();
		// Traced: a two-byte id 0 and then -7 as a big-endian int (FF FF FF F9); then id 1, a
		// one-byte length 3, "bob" and 3 as an int.
		assertArrayEquals(new byte[] { 0, 0, -1, -1, -1, -7, 0, 1, 3, 'b', 'o', 'b', 0, 0, 0, 3 },
				java.util.Arrays.copyOf(all, 16));
		DataInputStream dis = in(all);
		for (int i = 0; i < 3; i++) Client2ServerDispatcher.Dispatch(dis, server);
		// An available() of 0 shows that each Dispatch read exactly its own packet.
		assertEquals(0, dis.available());
		assertEquals("passerBy -7", got.get(0));
		assertEquals("login bob 3", got.get(1));
		assertEquals("register " + new String(new char[70]).replace('\0', 'x') + " 9", got.get(2));
		// Id 3 is followed by four bytes, enough for an int, so the throw must come from the id
		// itself; FF FF is id -1, or 65535 if read unsigned.
		refused(true, 0, 3, 0, 0, 0, 0);
		refused(true, -1, -1, 0, 0, 0, 0);
	}

	@Test
	public void serverToClientPackets() throws Exception {
		PlayerData p = new PlayerData();
		p.userId_ = "u";
		p.lv_ = 4;
		UserToTask t = new UserToTask();
		t.finishedTask_ = "5";
		toClient.onLoginFail(3);
		toClient.onLoginSuccess(p, t);
		DataInputStream dis = in(bytes.toByteArray());
		Server2ClientDispatcher.Dispatch(dis, client);
		Server2ClientDispatcher.Dispatch(dis, client);
		assertEquals(0, dis.available());
		assertEquals("[fail 3, success u 4 5]", got.toString());
		// Each packet has a two-byte id and then only one byte, too few for an int, so each must
		// throw whatever the id means.
		refused(false, 0, 0, 4);
		refused(false, 0, 2, 0);
	}

	void refused(boolean toServer, int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
		DataInputStream dis = in(b);
		try {
			if (toServer) Client2ServerDispatcher.Dispatch(dis, server);
			else Server2ClientDispatcher.Dispatch(dis, client);
			// fail throws AssertionError, which is an Error, so the catch of Exception below does
			// not swallow it.
			fail("accepted " + got);
		} catch (Exception expected) {
		}
	}
}
