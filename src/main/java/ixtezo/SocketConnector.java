/*
 * Opens a blocking TCP connection, retrying with a growing delay until it succeeds, then hands the
 * channel to a SocketHandler, which switches it to non-blocking.
 */
package ixtezo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class SocketConnector {
	
	public static void connect(SocketHandler sock, String ip, int port) {
		connect(sock, new InetSocketAddress(ip, port));
	}
	/**
	 * Blocks the calling thread until a connection succeeds or the thread is interrupted. There is
	 * no retry limit.
	 */
	public static void connect(SocketHandler sock, InetSocketAddress addr) {
		// Each failure adds 500 ms, so the first wait is 2500 ms. After 56 failures the delay
		// reaches the 30000 ms cap.
		int sleepTime = 2000;
		SocketChannel schannel = tryConnect(addr);
		while(schannel == null) {
			System.out.println("连接失败 正在重连");
			sleepTime += 500;
			sleepTime = sleepTime > 30000 ? 30000 : sleepTime;
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and returns without calling peer, so the handler
				// keeps whatever channel it had.
				Thread.currentThread().interrupt();
				return;
			}
			
			schannel = tryConnect(addr);
		}
		System.out.println("连接成功");
		sock.peer(schannel);
	}
	
	/**
	 * Returns null on any failure after closing a partly opened channel, so a failed attempt does
	 * not leave a channel open.
	 */
	private static SocketChannel tryConnect(InetSocketAddress addr){
		SocketChannel socketChannel = null;
		try {
			socketChannel = SocketChannel.open();
			socketChannel.connect(addr);
		} catch (Exception e) {
			if(socketChannel != null) {
				try {
					socketChannel.close();
				} catch (IOException e1) {}
			}
			socketChannel = null;
		}
		return socketChannel;
	}
}
