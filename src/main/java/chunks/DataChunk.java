/*
 * Base for one loadable piece of media. A subclass supplies load, which reads dataSpec from
 * dataSource and can throw IOException, and cancelLoad. Every other field is fixed at
 * construction: the piece's type and format, the reason and data of the selection that chose it,
 * and the times it covers from startTime to endTime.
 */
package chunks;

import datasource.ByteSource;
import datasource.SourceSpec;

import media.Format;

import java.io.IOException;

/** A piece of media loaded from a source: what it is, why it was chosen and when it plays. */
public abstract class DataChunk {
    public final ByteSource dataSource;
    public final SourceSpec dataSpec;
    public final int type;
    public final Format format;
    public final int selectionReason;
    public final Object selectionData;
    public final long startTime;
    public final long endTime;

    public DataChunk(ByteSource dataSource, SourceSpec dataSpec, int type, Format format, int selectionReason, Object selectionData, long startTime, long endTime) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.type = type;
        this.format = format;
        this.selectionReason = selectionReason;
        this.selectionData = selectionData;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public abstract void load() throws IOException;

    public abstract void cancelLoad();
}
