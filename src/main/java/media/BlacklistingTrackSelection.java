/*
 * Track selection that keeps one track until it is blacklisted, then switches to another; it
 * reports reason 0 and no selection data.
 */
package media;

import chunks.ChunkCursor;

import media.TrackGroup;

import selection.BaseTrackSelection;

import android.os.SystemClock;

import java.util.List;

public final class BlacklistingTrackSelection extends BaseTrackSelection {
    /**
     * Starts at 0 by default until updateSelectedTrack moves it.
     */
    public int selectedIndex;

    @Override
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final int getSelectionReason() {
        return 0;
    }

    @Override
    public final Object getSelectionData() {
        return null;
    }

    // Moves to the highest track that is not blacklisted once the current one is.
    @Override
    public final void updateSelectedTrack(long playbackPosition, long bufferedDuration, long availableDuration, List queue, ChunkCursor[] cursors) {
        // One timestamp serves every check so all tracks are judged at the same instant.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (isBlacklisted(elapsedRealtime, this.selectedIndex)) {
            int i = this.length - 1;
            boolean found = false;
            while (true) {
                if (i < 0) {
                    break;
                } else if (!isBlacklisted(elapsedRealtime, i)) {
                    this.selectedIndex = i;
                    found = true;
                    break;
                } else {
                    i--;
                }
            }
            if (!found) {
                // Thrown when every track, the current one included, is blacklisted at this
                // instant; for example with three tracks it checks 2, 1, 0 and finds none usable.
                throw new IllegalStateException();
            }
        }
    }

    public BlacklistingTrackSelection(TrackGroup trackGroup, int[] tracks) {
        super(trackGroup, tracks);
    }
}
