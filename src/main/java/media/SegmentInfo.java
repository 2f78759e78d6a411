/*
 * Pairs a playlist segment with a position and index, and is independent only for a partial
 * segment whose own independent flag is set.
 */
package media;

import playlist.PartialSegment;
import playlist.Segment;

public final class SegmentInfo {
    public final Segment segment;
    public final long position;
    public final int index;
    public final boolean independent;

    public SegmentInfo(Segment segment, long position, int index) {
        this.segment = segment;
        this.position = position;
        this.index = index;
        this.independent = (segment instanceof PartialSegment) && ((PartialSegment) segment).independent;
    }
}
