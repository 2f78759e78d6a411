/*
 * Reads a chunk's whole source into memory: load fills a growing buffer until end of input or
 * cancellation, and keeps a trimmed copy in result only when the load was not canceled.
 */
package media;

import chunks.DataChunk;

import common.Helpers;

import datasource.ByteSource;
import datasource.SourceSpec;

import media.Format;

import java.io.IOException;
import java.util.Arrays;

public final class ChunkLoader extends DataChunk {
    /**
     * Volatile so cancelLoad from another thread stops the read loop at its next check.
     */
    public volatile boolean loadCanceled;
    public byte[] data;
    public byte[] result;

    @Override
    public final void load() throws IOException {
        try {
            this.dataSource.open(this.dataSpec);
            int bytesRead = 0;
            int total = 0;
            while (bytesRead != -1 && !this.loadCanceled) {
                byte[] buffer = this.data;
                // Keeps room for a full 16384-byte read at offset total, and data must be non-null
                // here; with a 16384-byte buffer and total 10000, the buffer grows to 32768.
                if (buffer.length < total + 16384) {
                    this.data = Arrays.copyOf(buffer, buffer.length + 16384);
                }
                bytesRead = this.dataSource.read(this.data, total, 16384);
                if (bytesRead != -1) {
                    total += bytesRead;
                }
            }
            if (!this.loadCanceled) {
                this.result = Arrays.copyOf(this.data, total);
            }
        } finally {
            // Runs on success, cancellation and failure alike.
            Helpers.closeQuietly(this.dataSource);
        }
    }

    @Override
    public final void cancelLoad() {
        this.loadCanceled = true;
    }

    public ChunkLoader(ByteSource source, SourceSpec spec, int type, Format format, int selectionReason, Object selectionData, long startTime, long endTime) {
        super(source, spec, type, format, selectionReason, selectionData, startTime, endTime);
    }
}
