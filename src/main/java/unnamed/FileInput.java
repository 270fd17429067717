/*
 * Input stream of a FileHandle, opened when it is made, so a missing file fails with a
 * FileNotFoundException before anything else (such as the target of a copy) is touched.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;

public class FileInput extends FilterInputStream {

	public FileInput(FileHandle handle) throws FileNotFoundException {
		super(new FileInputStream(handle));
	}
}
