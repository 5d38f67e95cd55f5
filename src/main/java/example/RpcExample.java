/*
 * Runs a loopback demo of the pelvalia call layer over two sockets. Each Link frames outgoing
 * calls with a 4-byte big-endian length and splits incoming bytes back into whole frames for a
 * dispatcher. The server side decodes client calls through its proxy and answers through a stub
 * bound to its own link. The client first logs in as an unknown account and is refused, then
 * registers and receives player data.
 */
package example;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.PlayerData;
import common.UserToTask;
import ixtezo.BytesInputStream;
import ixtezo.BytesOutputStream;
import ixtezo.SocketConnector;
import ixtezo.SocketHandler;
import pelvalia.Client2ServerDispatcher;
import pelvalia.Client2ServerProxy;
import pelvalia.Client2ServerStub;
import pelvalia.Server2ClientDispatcher;
import pelvalia.Server2ClientProxy;
import pelvalia.Server2ClientStub;

/** A server and a client on 127.0.0.1 exchange login/register packets; each packet goes out behind a 4-byte length. */
public class RpcExample {

	/**
	 * One end of a connection. Exactly one of server and client is set, and receive uses that
	 * choice to pick which direction's dispatcher decodes the frames.
	 */
	static class Link extends SocketHandler {
		final BytesOutputStream bytes = new BytesOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		Client2ServerProxy server;
		Server2ClientProxy client;

		Link() {
			super(8192);
		}

		DataOutputStream begin() {
			// Each call starts from an empty buffer, so a stub must finish one call with end
			// before beginning the next.
			bytes.reset();
			return out;
		}

		void end() {
			int n = bytes.size();
			// ByteBuffer writes big-endian, so a 10-byte call goes out as the 4 bytes 0,0,0,10
			// followed by the 10 payload bytes.
			ByteBuffer frame = ByteBuffer.allocate(4 + n).putInt(n).put(bytes.getSrcByteArray(), 0, n);
			send(frame.array(), frame.capacity());
		}

		public int receive(ByteBuffer buf) {
			// The absolute getInt only peeks at the length without moving the position. With 17
			// bytes holding a 10-byte frame, the loop dispatches it, 3 bytes remain, and the loop
			// stops because fewer than 4 bytes are left.
			while (buf.remaining() >= 4 && buf.remaining() - 4 >= buf.getInt(buf.position())) {
				byte[] packet = new byte[buf.getInt()];
				buf.get(packet);
				DataInputStream in = new DataInputStream(new BytesInputStream(packet));
				try {
					if (server != null) Client2ServerDispatcher.Dispatch(in, server);
					else Server2ClientDispatcher.Dispatch(in, client);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			// Reports how many bytes of an incomplete frame were left unread in buf.
			return buf.remaining();
		}
	}

	/**
	 * Turns calls to the generated client-to-server stub into frames on the given link.
	 */
	static class ToServer extends Client2ServerStub {
		final Link link;
		ToServer(Link link) { this.link = link; }
		protected DataOutputStream begin() { return link.begin(); }
		protected void end() { link.end(); }
	}

	static class ToClient extends Server2ClientStub {
		final Link link;
		ToClient(Link link) { this.link = link; }
		protected DataOutputStream begin() { return link.begin(); }
		protected void end() { link.end(); }
	}

	/** Runs the exchange and returns what the server received, then what the client received. */
	public static List<String> run() throws Exception {
		final List<String> serverGot = new ArrayList<>();
		final List<String> clientGot = new ArrayList<>();
		final Link serverLink = new Link();
		final Link clientLink = new Link();
		// Replies from the server go out through the server's own link, toward the client.
		final ToClient toClient = new ToClient(serverLink);
		final Set<String> accounts = new HashSet<>();

		serverLink.server = new Client2ServerProxy() {
			public void passerBy(int index) {
				serverGot.add("passerBy " + index);
			}

			public void login(String account, int version) {
				serverGot.add("login " + account + " " + version);
				answer(account);
			}

			public void register(String account, int version) {
				serverGot.add("register " + account + " " + version);
				accounts.add(account);
				answer(account);
			}

			void answer(String account) {
				try {
					// Logging in before registering lands here, so the first login answers with
					// reason 1.
					if (!accounts.contains(account)) {
						toClient.onLoginFail(1);
						return;
					}
					PlayerData player = new PlayerData();
					player.userId_ = account;
					player.lv_ = 1;
					player.coinAmount_ = 100;
					UserToTask tasks = new UserToTask();
					tasks.user_id_ = account;
					tasks.unfinishedTask_ = "1,2";
					toClient.onLoginSuccess(player, tasks);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		clientLink.client = new Server2ClientProxy() {
			public void onLoginFail(int reason) {
				clientGot.add("onLoginFail " + reason);
			}

			public void onLoginSuccess(PlayerData player, UserToTask tasks) {
				clientGot.add("onLoginSuccess " + player.userId_ + " lv " + player.lv_ + " coins " + player.coinAmount_
						+ " unfinished " + tasks.unfinishedTask_);
			}
		};

		try (ServerSocketChannel listener = ServerSocketChannel.open()) {
			// Port 0 lets the system choose a free port, which is then read back for the client to
			// connect to.
			listener.bind(new InetSocketAddress("127.0.0.1", 0));
			SocketConnector.connect(clientLink, "127.0.0.1", listener.socket().getLocalPort());
			serverLink.peer(listener.accept());

			ToServer toServer = new ToServer(clientLink);
			// Sent in this order on purpose: login finds no account and fails, and register then
			// adds it and succeeds, giving the client two replies.
			toServer.login("alice", 1);
			toServer.register("alice", 1);

			long deadline = System.currentTimeMillis() + 5000;
			// Pumps both links in turn until the client has recorded its two replies or five
			// seconds have passed.
			while (clientGot.size() < 2 && System.currentTimeMillis() < deadline) {
				serverLink.handle_input();
				clientLink.handle_input();
				serverLink.handle_output();
				clientLink.handle_output();
				Thread.sleep(5);
			}
		} finally {
			// Both links are closed even if the exchange throws; the listener is closed by the
			// try-with-resources.
			clientLink.close();
			serverLink.close();
		}
		List<String> all = new ArrayList<>();
		// Server entries come before client entries, each in arrival order.
		for (String s : serverGot) all.add("server got " + s);
		for (String s : clientGot) all.add("client got " + s);
		return all;
	}

	public static void main(String[] args) throws Exception {
		for (String line : run()) System.out.println(line);
	}
}
