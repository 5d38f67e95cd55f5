/*
 * Callback set invoked by Client2ServerDispatcher for each decoded client request.
 */
package pelvalia;

public interface Client2ServerProxy {
	
	public void passerBy(int index);
	public void login(String account, int version);
	public void register(String account, int version);

}
