/*
 * A segment that also records whether it is independent.
 */
package playlist;

public final class PartialSegment extends Segment {
    public final boolean independent;

    public PartialSegment(long relativeStartTime, long duration, boolean independent) {
        super(relativeStartTime, duration);
        this.independent = independent;
    }
}
