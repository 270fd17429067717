/*
 * Output stream of a FileHandle, overwriting the file or appending to it.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileOutput extends FileOutputStream {

	public FileOutput(FileHandle handle) throws FileNotFoundException {
		super(handle);
	}

	public FileOutput(FileHandle handle, boolean append) throws FileNotFoundException {
		super(handle, append);
	}
}
