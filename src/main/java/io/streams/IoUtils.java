/*
 * Holds static helpers that reject file names containing NUL characters and copy one stream into
 * another while counting bytes.
 */
package io.streams;

import org.apache.commons.fileupload.InvalidFileNameException;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Outils IO.
 */
public final class IoUtils {

	public static String requireValidFileName(final String fileName) {
		// A null name passes through unchanged. A name like "a", NUL, "b" is rejected, with the
		// NUL shown as a backslash-zero in the message.
		if ((fileName != null) && (fileName.indexOf(0) != -1)) {
			// Le nom de fichier contient un octet nul
			final StringBuilder sb = new StringBuilder();
			for (int i = 0; i < fileName.length(); ++i) {
				final char c = fileName.charAt(i);
				if (c != 0) {
					sb.append(c);
				} else {
					sb.append("\\0");
				}
			}
			throw new InvalidFileNameException(fileName, "Invalid file name: " + sb);
		}

		return fileName;
	}

	public static long copy(final InputStream input, final OutputStream output,
			final boolean closeOutputOnEof) throws IOException {
		// Allocates a fresh 8192-byte buffer on each call.
		return copyWithBuffer(input, output, closeOutputOnEof, new byte[8192]);
	}

	public static long copyWithBuffer(InputStream input, OutputStream output,
			final boolean closeOutputOnEof, final byte[] buf) throws IOException {

		long bytes = 0;
		try {
			for (;;) {
				// A read can return 0 without ending the stream; only -1 ends the loop.
				final int len = input.read(buf);
				if (len == -1) {
					break;
				}
				if (len > 0) {
					bytes += len;
					// A null output still drains and counts the input without writing anything.
					if (output != null) {
						output.write(buf, 0, len);
					}
				}
			}
			if (output != null) {
				if (closeOutputOnEof) {
					output.close();
				} else {
					output.flush();
				}
				// Nulling both references after a successful finish keeps the finally block from
				// closing them a second time. If closeOutputOnEof is false, the output is never
				// closed here, even on error.
				output = null;
			}
			input.close();
			input = null;

		} finally {
			// ferme discretement ce qui reste ouvert apres une erreur
			IOUtils.closeQuietly(input);
			if (closeOutputOnEof) {
				IOUtils.closeQuietly(output);
			}
		}

		// Returns the total number of bytes read from the input.
		return bytes;
	}
}
