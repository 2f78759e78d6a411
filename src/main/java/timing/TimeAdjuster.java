package timing;

/** Adjusts a track's timestamps. */
public interface TimeAdjuster {
}
