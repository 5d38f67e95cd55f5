/*
 * Drives a SocketHandler by calling handle_input and handle_output from the test itself. A fresh
 * loopback ServerSocketChannel is opened for each test, and the handler is connected either with
 * SocketConnector.connect or by giving peer() a channel that is not yet connected. The anonymous
 * handler stores each whole 4-byte int in ints and counts down the closed latch in handle_close,
 * so tests check what was parsed and whether the handler closed. Three negative send results are
 * pinned: -1 with no peer, -2 for more than the 64-byte buffer and -3 for queued data that is too
 * old.
 */
package ixtezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SocketHandlerTest {
	ServerSocketChannel listener;
	final List<Integer> ints = new ArrayList<>();
	final CountDownLatch closed = new CountDownLatch(1);
	// Takes whole 4-byte ints and leaves a partial one in the buffer.
	final SocketHandler handler = new SocketHandler(64) {
		public int receive(ByteBuffer buf) {
			while (buf.remaining() >= 4) ints.add(buf.getInt());
			return buf.remaining();
		}

		public int handle_close() {
			closed.countDown();
			return 0;
		}
	};

	@Before
	public void listen() throws Exception {
		listener = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
	}

	@After
	public void stop() throws Exception {
		handler.close();
		listener.close();
	}

	SocketChannel connect() throws Exception {
		SocketConnector.connect(handler, (InetSocketAddress) listener.getLocalAddress());
		return listener.accept();
	}

	void pollUntil(int count) throws Exception {
		// Gives up after 5 s, and the assert then reports how many ints actually arrived.
		for (long end = System.currentTimeMillis() + 5000; ints.size() < count && System.currentTimeMillis() < end;) {
			handler.handle_input();
			Thread.sleep(5);
		}
		assertEquals(count, ints.size());
	}

	@Test(timeout = 20000)
	public void sendingBeforeConnectQueuesUntilConnectedAndExpiresAfterThreeSeconds() throws Exception {
		// No peer has been set yet, so nothing can be queued.
		assertEquals(-1, handler.send(new byte[] { 1 }, 1));
		SocketChannel ch = SocketChannel.open();
		handler.peer(ch);
		// The channel is still unconnected, so the 3 bytes are only queued, and outgoing's
		// position counts them until handle_output flushes them.
		assertEquals(3, handler.send(new byte[] { 'a', 'b', 'c' }, 3));
		assertEquals(3, handler.outgoing().position());
		ch.connect(listener.getLocalAddress());
		for (long end = System.currentTimeMillis() + 5000; !ch.finishConnect() && System.currentTimeMillis() < end;)
			Thread.sleep(5);
		SocketChannel server = listener.accept();
		handler.handle_output();
		ByteBuffer got = ByteBuffer.allocate(3);
		server.socket().setSoTimeout(5000);
		server.socket().getInputStream().read(got.array());
		assertEquals("abc", new String(got.array()));
		assertEquals(0, handler.outgoing().position());
		server.close();

		handler.peer(SocketChannel.open());
		handler.send(new byte[] { 1 }, 1);
		// Shifting invalidTime back 4000 ms makes the queued byte older than the three seconds in
		// the test name, so the next send returns -3 and the handler closes.
		handler.invalidTime -= 4000;
		assertEquals(-3, handler.send(new byte[] { 1 }, 1));
		assertTrue(closed.await(5, TimeUnit.SECONDS));
	}

	@Test(timeout = 20000)
	public void moreThanTheBufferHoldsIsAnOverflowConnectedOrNot() throws Exception {
		connect();
		// 65 is one byte more than the 64 passed to the constructor.
		assertEquals(-2, handler.send(new byte[65], 65));
		assertTrue(closed.await(5, TimeUnit.SECONDS));
		// The handler closed on the overflow, so open() is called before it is reused with an
		// unconnected peer.
		handler.open();
		handler.peer(SocketChannel.open());
		assertEquals(-2, handler.send(new byte[65], 65));
	}

	@Test(timeout = 20000)
	public void partialReceiveIsKeptAndPeerCloseClosesHandler() throws Exception {
		SocketChannel server = connect();
		server.write(ByteBuffer.wrap(new byte[] { 0, 0, 0, 1, 0, 0 }));
		pollUntil(1);
		server.write(ByteBuffer.wrap(new byte[] { 1, 2 }));
		pollUntil(2);
		// The two leftover bytes {0,0} from the first write join {1,2} to form 0x00000102 = 258,
		// which shows the count returned by receive was kept for the next read.
		assertEquals(258, ints.get(1).intValue());
		server.close();
		// The peer's close is only seen when input is polled, so handle_input runs until the latch
		// trips or 5 s pass.
		for (long end = System.currentTimeMillis() + 5000; closed.getCount() > 0 && System.currentTimeMillis() < end;) {
			handler.handle_input();
			Thread.sleep(5);
		}
		assertTrue(closed.await(1, TimeUnit.SECONDS));
		// Closing also drops the peer channel.
		assertNull(handler.peer());
	}
}
