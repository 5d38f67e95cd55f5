/*
 * Base event handler whose callbacks do nothing: I/O hooks return -1, the timeout hook returns 0,
 * and the mask methods are empty for subclasses to override.
 */
package ixtezo;

import java.util.Calendar;

public class ReactorHandler {

	public ReactorHandler(){}

	public int handle_accept() {
		return -1;
	}

	public int handle_connect() {
		return -1;
	}

	public int handle_input() {
		return -1;
	}

	public int handle_output() {
		return -1;
	}

	public int handle_close() {
		return -1;
	}

	public int handle_timeout(Calendar c) {
		return 0;
	}
	
	public void enable(int mask) {
	}
	
	public void disable(int mask) {
	}
}
