/*
 * Immutable span given by relativeStartTime and duration.
 */
package playlist;

public class Segment {
    public final long relativeStartTime;
    public final long duration;

    public Segment(long relativeStartTime, long duration) {
        this.relativeStartTime = relativeStartTime;
        this.duration = duration;
    }
}
