package pelvalia;

/**
 * Encodes server messages for the client between begin and end. The base begin returns null, so
 * nothing is sent until a subclass overrides it.
 */
public class Server2ClientStub {
	
	protected java.io.DataOutputStream begin()
	{
		return null;
	}
	protected void end()
	{
	}
	
	public synchronized void onLoginFail(int reason) throws Exception
	{
		java.io.DataOutputStream dos = begin();
		if(dos==null) return;
		dos.writeShort(0);
        // Only the low 8 bits of reason are written, and the dispatcher rejects values above 3.
        dos.writeByte(reason);
		end();
	}

	public synchronized void onLoginSuccess(common.PlayerData player, common.UserToTask tasks) throws Exception
	{
		java.io.DataOutputStream dos = begin();
		if(dos==null) return;
		dos.writeShort(1);
        player.serialize(dos);
        tasks.serialize(dos);
		end();
	}

}
