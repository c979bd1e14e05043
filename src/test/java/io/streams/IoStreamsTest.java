/*
 * Plain JUnit tests, without Robolectric, of IoUtils.copy and requireValidFileName, HeaderMap and
 * CountingInputStream, all over in-memory byte streams. TrackingOutput records flush and close
 * calls, so the copy tests can tell which one the flag chose. The counting helper builds a stream
 * with a limit of ten whose callback appends each reported count to a list the test then checks.
 */
package io.streams;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.fileupload.InvalidFileNameException;
import org.junit.Test;

public class IoStreamsTest {
    /**
     * close and flush only set flags, so the copied bytes stay readable through toString after a
     * "close".
     */
    static class TrackingOutput extends ByteArrayOutputStream {
        boolean closed, flushed;

        @Override public void close() { closed = true; }

        @Override public void flush() { flushed = true; }
    }

    @Test
    public void copyCountsBytesAndClosesOrFlushesAsTheFlagSays() throws IOException {
        TrackingOutput closing = new TrackingOutput();
        // copy returns the number of bytes moved, five for "hello"; with the flag true it closes
        // the output.
        assertEquals(5, IoUtils.copy(new ByteArrayInputStream("hello".getBytes()), closing, true));
        assertEquals("hello", closing.toString());
        assertTrue(closing.closed);

        TrackingOutput kept = new TrackingOutput();
        assertEquals(3, IoUtils.copy(new ByteArrayInputStream("abc".getBytes()), kept, false));
        // With the flag false, the output is flushed but left open.
        assertTrue(kept.flushed);
        assertFalse(kept.closed);

        // Even with no output stream, all 20000 bytes are read and counted.
        assertEquals(20000, IoUtils.copy(new ByteArrayInputStream(new byte[20000]), null, true));
    }

    @Test
    public void requireValidFileNameRefusesNulByteAndPassesNull() {
        assertNull(IoUtils.requireValidFileName(null));
        assertEquals("a.txt", IoUtils.requireValidFileName("a.txt"));
        try {
            IoUtils.requireValidFileName("a\0b");
            fail();
        } catch (InvalidFileNameException e) {
            // The message shows the NUL byte escaped as backslash-zero, while getName keeps the
            // raw name.
            assertEquals("Invalid file name: a\\0b", e.getMessage());
            assertEquals("a\0b", e.getName());
        }
    }

    @Test
    public void headerMapIgnoresCaseAndKeepsFirstValue() {
        HeaderMap headers = new HeaderMap();
        headers.add("Content-Type", "text/plain");
        // A second add under another letter case neither replaces nor shadows the first value.
        headers.add("CONTENT-TYPE", "text/html");
        assertEquals("text/plain", headers.getHeader("content-type"));
        assertNull(headers.getHeader("Accept"));
    }

    @Test
    public void countingStreamCallsBackOnTheEleventhByteByBothReadForms() throws IOException {
        final List<Long> overshoots = new ArrayList<>();
        CountingInputStream single = counting(new byte[11], overshoots);
        for (int i = 0; i < 10; i++) {
            single.read();
        }
        // Ten bytes only reach the limit of ten, which is not exceeding it, so no callback fires
        // yet.
        assertTrue(overshoots.isEmpty());
        single.read();
        // The eleventh byte exceeds the limit, and the callback receives the running total of 11.
        assertEquals(List.of(11L), overshoots);

        overshoots.clear();
        CountingInputStream bulk = counting(new byte[16], overshoots);
        assertEquals(10, bulk.read(new byte[10], 0, 10));
        assertTrue(overshoots.isEmpty());
        bulk.read(new byte[6], 0, 6);
        // The bulk read passes the limit within one call, and the callback receives the total
        // after that read, 16, not 11.
        assertEquals(List.of(16L), overshoots);
        assertFalse(bulk.isClosed());
        bulk.close();
        assertTrue(bulk.isClosed());
    }

    private static CountingInputStream counting(byte[] data, final List<Long> overshoots) {
        InputStream in = new ByteArrayInputStream(data);
        return new CountingInputStream(in, 10) {
            @Override
            protected void onLimitExceeded(long limit, long bytesRead) {
                // Records the running total passed to the callback, not the limit.
                overshoots.add(bytesRead);
            }
        };
    }
}
