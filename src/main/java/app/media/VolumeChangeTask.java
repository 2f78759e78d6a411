/*
 * Carries one volume percentage that is sent to the Dart side when the task runs, so the send can
 * be posted as a Runnable. Only kind 0 acts.
 */
package app.media;

import com.example.app_tucson_auto.MainActivity;

/** kind 0: sends the volume percentage to Dart as onVolumeChanged. */
public final class VolumeChangeTask implements Runnable {
    public final int percent;
    public final int kind;
    public final MainActivity activity;

    public VolumeChangeTask(int percent, int kind, MainActivity activity) {
        this.percent = percent;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // While the activity has no channel, the update is dropped instead of throwing.
        if (this.kind == 0 && this.activity.carChannel != null) {
            this.activity.carChannel.invokeMethod("onVolumeChanged", this.percent);
        }
    }
}
