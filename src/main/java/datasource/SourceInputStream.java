/*
 * Adapts a ByteSource to InputStream and opens the source with the stored spec on the first read.
 */
package datasource;

import java.io.IOException;
import java.io.InputStream;

/** Reads a ByteSource as an InputStream, opening it on the first read when it isn't yet. */
public final class SourceInputStream extends InputStream {
    public final ByteSource source;
    public final SourceSpec spec;
    public boolean opened;

    public SourceInputStream(ByteSource source, SourceSpec spec) {
        this.source = source;
        this.spec = spec;
    }

    @Override
    public final int read() throws IOException {
        byte[] single = new byte[1];
        // Masks the signed byte into 0..255, so a byte of 0xff gives 255 instead of the end marker
        // -1.
        return read(single, 0, 1) == -1 ? -1 : single[0] & 0xff;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // opened is set only after open returns, so a failed open is tried again on the next read.
        if (!this.opened) {
            this.source.open(this.spec);
            this.opened = true;
        }
        return this.source.read(buffer, offset, length);
    }
}
