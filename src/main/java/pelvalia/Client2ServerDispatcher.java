/*
 * Decodes one client request from a stream: an unsigned 16-bit message id, then the arguments in
 * the order Client2ServerStub writes them, and calls the matching proxy method. Unknown ids throw.
 */
package pelvalia;

import rpc.Helper;

public class Client2ServerDispatcher {
	
	protected static void passerBy(java.io.DataInputStream dis, Client2ServerProxy proxy) throws Exception
	{
        int index = dis.readInt();
		proxy.passerBy(index);
	}
	protected static void login(java.io.DataInputStream dis, Client2ServerProxy proxy) throws Exception
	{
        // Reads a length prefix with 65535 as the limit, then exactly that many bytes.
        int account_len = Helper.readDynSize(dis, 65535);
        byte[] temp = new byte[account_len];
        dis.readFully(temp);
        // Decodes with the platform default charset, matching the stub's getBytes() only if both
        // sides share that default.
        String account = new String(temp);
        int version = dis.readInt();
		proxy.login(account, version);
	}
	protected static void register(java.io.DataInputStream dis, Client2ServerProxy proxy) throws Exception
	{
        int account_len = Helper.readDynSize(dis, 65535);
        byte[] temp = new byte[account_len];
        dis.readFully(temp);
        String account = new String(temp);
        int version = dis.readInt();
		proxy.register(account, version);
	}

	
	public static void Dispatch(java.io.DataInputStream dis, Client2ServerProxy proxy) throws Exception
	{
		// Masking makes the short unsigned, so a raw -1 becomes 65535 and falls to default.
		int pid = dis.readShort() & 0xffff;
		switch (pid)
		{
		case 0:
			passerBy(dis, proxy);
			break;
		case 1:
			login(dis, proxy);
			break;
		case 2:
			register(dis, proxy);
			break;

		default:
			throw new Exception("invalid pid");
		}
	}
}
