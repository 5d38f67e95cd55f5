/*
 * Runs RpcExample end to end and compares the full message list, so order counts: the server logs
 * both calls before the client logs either reply.
 */
package example;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class RpcExampleTest {
	@Test(timeout = 20000)
	public void serverAndClientExchangeLoginAndRegister() throws Exception {
		assertEquals(Arrays.asList("server got login alice 1", "server got register alice 1",
				"client got onLoginFail 1", "client got onLoginSuccess alice lv 1 coins 100 unfinished 1,2"),
				RpcExample.run());
	}
}
