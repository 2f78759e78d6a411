/*
 * Contract for reading bytes: open with a SourceSpec, call read until it returns -1, then close.
 * The headers and the uri describe the opened source, and listeners are added through addListener.
 */
package datasource;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/** A source of bytes that is opened on a SourceSpec, read until -1, then closed. */
public interface ByteSource {
    /** Returns the length, or -1 when it is unknown. */
    long open(SourceSpec spec) throws IOException;

    /** Returns the count read, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    Map getHeaders();

    void addListener(SourceListener listener);

    Uri getUri();
}
