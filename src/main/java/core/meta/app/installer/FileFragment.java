/*
 * A serializable byte range of a file, given by a start offset and a length; the one-argument
 * constructor leaves offset at 0.
 */
package core.meta.app.installer;

import java.io.Serializable;

public class FileFragment implements Serializable {
	
	private static final long serialVersionUID = 3874014727220076708L;
	
	public long offset = 0, length = 0;
	
	public FileFragment() {
		
	}
	
	public FileFragment(long length) {
		this.length = length;
	}
	
	public FileFragment(long offset, long length) {
		this.offset = offset;
		this.length = length;
	}

}
