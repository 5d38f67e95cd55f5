package pelvalia;

/**
 * Callback set invoked by Server2ClientDispatcher for decoded server messages.
 */
public interface Server2ClientProxy {
	
	public void onLoginFail(int reason);
	public void onLoginSuccess(common.PlayerData player, common.UserToTask tasks);

}
