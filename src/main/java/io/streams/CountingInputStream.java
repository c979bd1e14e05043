/*
 * Wraps a stream, counts the bytes actually returned by single-byte and bulk reads, and calls the
 * subclass hook once the total passes the limit. It also records whether close was called, which
 * is exposed through TrackedCloseable.
 */
package io.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base de lecture compteuse qui execute une action lorsque la limite est depassee.
 */
public abstract class CountingInputStream extends FilterInputStream implements TrackedCloseable {
	private final long limit;
	private long bytesRead;
	private boolean closed;

	public CountingInputStream(final InputStream stream, final long limit) {
		super(stream);
		this.limit = limit;
	}

	/**
	 * Appelee lorsque la limite est depassee.
	 */
	protected abstract void onLimitExceeded(long limit, long bytesRead) throws IOException;

	private void checkLimit() throws IOException {
		// The check is strictly greater than, so exactly limit bytes is allowed. With limit 10 the
		// hook first runs on the 11th byte, and again after every later read, because the count
		// keeps growing.
		if (bytesRead > limit) {
			onLimitExceeded(limit, bytesRead);
		}
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b != -1) {
			bytesRead++;
			checkLimit();
		}
		return b;
	}

	@Override
	public int read(final byte[] buf, final int off, final int len) throws IOException {
		int read = super.read(buf, off, len);
		// End of stream (-1) and zero-length reads leave the count unchanged.
		if (read > 0) {
			bytesRead += read;
			checkLimit();
		}
		return read;
	}

	@Override
	public void close() throws IOException {
		closed = true;
		super.close();
	}

	@Override
	public boolean isClosed() {
		return closed;
	}
}
