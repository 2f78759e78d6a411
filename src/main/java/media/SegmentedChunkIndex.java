/*
 * Iterates chunk indexes 0 through size minus one over a segment list, giving start and end times
 * offset by baseTime.
 */
package media;

import chunks.IndexedIterator;

import playlist.Segment;

import java.util.List;

public final class SegmentedChunkIndex extends IndexedIterator {
    public final long baseTime;
    public final List segments;

    public SegmentedChunkIndex(List segments, long baseTime) {
        super(0L, segments.size() - 1);
        this.baseTime = baseTime;
        this.segments = segments;
    }

    @Override
    public final long getChunkEndTime() {
        checkInBounds();
        Segment segment = (Segment) this.segments.get((int) this.currentIndex);
        // For baseTime 1000, relative start 200 and duration 50, start is 1200 and end is 1250.
        return this.baseTime + segment.relativeStartTime + segment.duration;
    }

    @Override
    public final long getChunkStartTime() {
        checkInBounds();
        return this.baseTime + ((Segment) this.segments.get((int) this.currentIndex)).relativeStartTime;
    }
}
