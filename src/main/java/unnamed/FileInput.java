/*
 * Input stream of a FileHandle, opened on first use, so a missing file shows as a
 * FileNotFoundException when read rather than when the stream is made.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileInput extends FilterInputStream {

	private final FileHandle handle;

	public FileInput(FileHandle handle) {
		super(null);
		this.handle = handle;
	}

	private InputStream open() throws IOException {
		if (in == null)
			in = new FileInputStream(handle);
		return in;
	}

	@Override public int read() throws IOException { return open().read(); }
	@Override public int read(byte[] b, int off, int len) throws IOException { return open().read(b, off, len); }
	@Override public long skip(long n) throws IOException { return open().skip(n); }
	@Override public int available() throws IOException { return open().available(); }
	@Override public void close() throws IOException {
		if (in != null)
			in.close();
	}
}
