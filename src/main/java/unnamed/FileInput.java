/*
 * Input stream of a FileHandle. The file is opened on the first read, skip or available call, so a
 * missing file shows as a FileNotFoundException there rather than when the stream is made.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileInput extends InputStream {

	private final FileHandle handle;
	private InputStream in;
	private boolean closed;

	public FileInput(FileHandle handle) {
		this.handle = handle;
	}

	private InputStream stream() throws IOException {
		if (closed)
			throw new IOException("Stream closed");
		if (in == null)
			in = new FileInputStream(handle);
		return in;
	}

	@Override
	public int read() throws IOException {
		return stream().read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return stream().read(b, off, len);
	}

	@Override
	public long skip(long n) throws IOException {
		return stream().skip(n);
	}

	@Override
	public int available() throws IOException {
		return stream().available();
	}

	@Override
	public void close() throws IOException {
		closed = true;
		if (in != null)
			in.close();
	}
}
