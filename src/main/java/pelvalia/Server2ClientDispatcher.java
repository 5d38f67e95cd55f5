/*
 * Decodes one server message: an unsigned short id selects a handler that reads its fields and
 * calls the proxy. Unknown ids throw.
 */
package pelvalia;

public class Server2ClientDispatcher {
	
	protected static void onLoginFail(java.io.DataInputStream dis, Server2ClientProxy proxy) throws Exception
	{
        byte value = dis.readByte();
        // Reasons above 3 are rejected before reaching the proxy.
        if(value>3)
			throw new Exception("enum out side");
		proxy.onLoginFail(value);
	}
	protected static void onLoginSuccess(java.io.DataInputStream dis, Server2ClientProxy proxy) throws Exception
	{
        common.PlayerData player = new common.PlayerData();
        common.UserToTask tasks = new common.UserToTask();
        // Player data is read before tasks, the same order Server2ClientStub serializes them.
        player.deserialize(dis);
        tasks.deserialize(dis);
		proxy.onLoginSuccess(player, tasks);
	}

	
	public static void Dispatch(java.io.DataInputStream dis, Server2ClientProxy proxy) throws Exception
	{
		int pid = dis.readShort() & 0xffff;
		switch (pid)
		{
		case 0:
			onLoginFail(dis, proxy);
			break;
		case 1:
			onLoginSuccess(dis, proxy);
			break;

		default:
			throw new Exception("invalid pid");
		}
	}
}
