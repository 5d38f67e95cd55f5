/*
 * Non-blocking socket handler. handle_input reads into incoming_ and passes bytes to receive. send
 * and handle_output push the bytes queued in outgoing_, both locking that buffer. Errors route to
 * exception_close, which closes the handler on a separate thread. The no-arg constructor leaves
 * both buffers null, so subclasses using it must allocate them.
 */
package ixtezo;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class SocketHandler extends ReactorHandler {
	public static final int ALL_MASK     =  29;
	protected ByteBuffer   incoming_ = null;
	protected ByteBuffer   outgoing_ = null;
	private SocketChannel peer_;
	protected volatile boolean destroying_ = false;
	/**
	 * Time when send first saw the channel closed or unconnected. 0 means no such episode is
	 * running, and enable or a connected send resets it.
	 */
	protected long invalidTime = 0;

	public SocketHandler() {}

	public SocketHandler(int size) {
		incoming_ = ByteBuffer.allocate(size);
		outgoing_ = ByteBuffer.allocate(size);
	}

	public SocketChannel peer(){
		return peer_;
	}

	public void peer(SocketChannel p){
		peer_ = p;
		try {
			// Non-blocking mode makes reads and writes return immediately. A failure to switch is
			// ignored.
			peer_.configureBlocking(false);
		} catch (Exception e) {
		}
	}

	public ByteBuffer outgoing(){
		return outgoing_;
	}

	public void enable(int mask) {
		invalidTime = 0;
	}

	public void disable(int mask) {
	}

	public int handle_input() {
		try {
			if(peer() == null) return 0;
			int cnt = peer().read(this.incoming_);
			// A count of -1 means the peer closed its end. A count of 0 leaves the buffer
			// untouched.
			if(cnt == -1) 
				exception_close();
			else if(cnt != 0) {
				incoming_.flip();
				// If receive returns a positive value, the bytes between position and limit are
				// moved to the front for the next read. Otherwise everything is discarded.
				if(receive(incoming_) > 0) incoming_.compact();
				else incoming_.clear();
			}
		} catch(Exception e) {
			exception_close();
		}
		return 0;
	}

	public int handle_output() {
		synchronized(outgoing_) {
			try {
				// outgoing_ stays in write mode, so position is the number of pending bytes.
				if(outgoing_.position() == 0) return 0;
				if(peer() == null) return 0;
				int rem = outgoing_.position();
				outgoing_.flip();
				// A partial write keeps the rest. With 100 pending and 60 written, compact leaves
				// 40 bytes at the front and position at 40.
				if( (rem - peer().write(outgoing_)) > 0) {
					outgoing_.compact();
				} else {
					outgoing_.clear();
				}
			} catch (Exception e) {
				exception_close();
			}
			return 0;
		}
	}

	public int receive(ByteBuffer buf) {
		return 0;
	}

	/**
	 * Returns len when the bytes are queued or written, -1 with no channel, -2 when the queue
	 * overflows, and -3 on errors. It also returns -3 when the channel has been unusable for more
	 * than 3000 ms since the first failed send.
	 */
	public int send(byte[] buf, int len) {

		synchronized(outgoing_) {
			try {
				if(peer() == null) return -1;
				// While disconnected, bytes are queued instead of written so they can go out once
				// handle_output runs on a connected channel.
				if(!peer().isOpen() || !peer().isConnected()) {
					try{
						outgoing_.put(buf, 0, len);
					} catch(java.nio.BufferOverflowException e) {
						exception_close();
						return -2;
					}
					if(invalidTime == 0) {
						invalidTime = System.currentTimeMillis();
					} else {
						if((System.currentTimeMillis() - invalidTime) > 3000){
							exception_close();
							return -3;
						}
					}
					return len;
				}
				invalidTime = 0;
				try{
					outgoing_.put(buf, 0, len);
				} catch(java.nio.BufferOverflowException e) {
					exception_close();
					return -2;
				}
				// Position is 0 here only when len was 0 and nothing was pending, which makes the
				// method return 0.
				if(outgoing_.position() != 0) {
					int rem = outgoing_.position();
					outgoing_.flip();
					if( (rem - peer().write(outgoing_)) > 0) {
						outgoing_.compact();
					} else {
						outgoing_.clear();
					} 
					return len;
				}
				return 0;
			} catch (Exception e) {
				exception_close();
				return -3;
			}
		}
	}

	/**
	 * Clearing destroying_ re-arms exception_close for the next failure.
	 */
	public void open() {
		this.enable(1);
		destroying_ = false;
	}

	/**
	 * Tears down in order: disable, close and drop the channel, then notify through handle_close.
	 * Exceptions are swallowed so teardown never propagates.
	 */
	public void close() {
		try{
			this.disable(ALL_MASK);
			if(peer_ != null) {
				peer_.close();
				this.peer_ = null;
			}
			this.handle_close();
		} catch (Exception e) {}
	}

	/**
	 * The destroying_ flag makes repeated error reports spawn one teardown thread until open() is
	 * called again.
	 */
	public void exception_close() {
		if(!destroying_) {
			destroying_ = true;
			new Thread(){
				public void run()
				{
					SocketHandler.this.close();
					SocketHandler.this.incoming_.clear();
					// Cleared under the buffer's lock so it cannot interleave with send or
					// handle_output.
					synchronized(SocketHandler.this.outgoing_) {
						SocketHandler.this.outgoing_.clear();
					}
				}
			}.start();
		}
	}

	/**
	 * Resets both buffers without taking the outgoing_ lock.
	 */
	public void clear() {
		incoming_.clear();
		outgoing_.clear();
	}
}
