/*
 * Base for choosing one track out of a group. tracks holds indexes into the group; subclasses
 * choose among them in updateSelectedTrack and report the choice, the reason and any extra data.
 */
package selection;

import chunks.ChunkCursor;

import media.TrackGroup;

import android.os.SystemClock;

import java.util.List;

/** A choice among tracks of a group; a blacklisted track is excluded until its time runs out. */
public abstract class BaseTrackSelection {
    public final TrackGroup group;
    public final int[] tracks;
    public final int length;
    public final long[] blacklistUntilTimes;

    public BaseTrackSelection(TrackGroup group, int[] tracks) {
        this.group = group;
        this.tracks = tracks;
        this.length = tracks.length;
        // Holds one expiry time per entry of tracks. All start at zero, so no track is blacklisted
        // until blacklist is called.
        this.blacklistUntilTimes = new long[tracks.length];
    }

    public final void blacklist(int index, long durationMs) {
        // index is a position in tracks. The times come from elapsedRealtime, so the nowMs passed
        // to isBlacklisted must use the same clock. For example, blacklisting at 10000 for 5000
        // excludes the track while nowMs < 15000.
        this.blacklistUntilTimes[index] = SystemClock.elapsedRealtime() + durationMs;
    }

    public final boolean isBlacklisted(long nowMs, int index) {
        return this.blacklistUntilTimes[index] > nowMs;
    }

    public abstract int getSelectedIndex();

    public abstract int getSelectionReason();

    public abstract Object getSelectionData();

    public abstract void updateSelectedTrack(long playbackPosition, long bufferedDuration, long availableDuration, List queue, ChunkCursor[] cursors);
}
