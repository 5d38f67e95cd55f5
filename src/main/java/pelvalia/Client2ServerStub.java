/*
 * Encodes client requests as a short id plus arguments between begin and end. This base begin
 * returns null, so every call is silently dropped unless a subclass supplies a stream. Methods are
 * synchronized so messages cannot interleave.
 */
package pelvalia;

import rpc.Helper;

public class Client2ServerStub {
	
	protected java.io.DataOutputStream begin()
	{
		return null;
	}
	protected void end()
	{
	}
	
	public synchronized void passerBy(int index) throws Exception
	{
		java.io.DataOutputStream dos = begin();
		if(dos==null) return;
		// Ids 0 to 2 must match the cases in Client2ServerDispatcher.
		dos.writeShort(0);
        dos.writeInt(index);
		end();
	}

	public synchronized void login(String account, int version) throws Exception
	{
		java.io.DataOutputStream dos = begin();
		if(dos==null) return;
		dos.writeShort(1);
        byte[] _tmp = account.getBytes();
        // The prefix counts encoded bytes, not characters.
        Helper.writeDynSize(dos, _tmp.length);
        dos.write(_tmp);
        dos.writeInt(version);
		end();
	}

	public synchronized void register(String account, int version) throws Exception
	{
		java.io.DataOutputStream dos = begin();
		if(dos==null) return;
		dos.writeShort(2);
        byte[] _tmp = account.getBytes();
        Helper.writeDynSize(dos, _tmp.length);
        dos.write(_tmp);
        dos.writeInt(version);
		end();
	}

}
