/*
 * Carries one media command that is sent to the Dart side when the task runs, so the send can be
 * posted as a Runnable. Only kind 7 acts.
 */
package common;

import com.example.app_tucson_auto.MainActivity;

/** kind 7: sends a media command to Dart as onMediaCommand. */
public final class UiRunnable implements Runnable {
    public final MainActivity activity;
    public final String command;
    public final int kind;

    public UiRunnable(MainActivity activity, String command, int kind) {
        this.activity = activity;
        this.command = command;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // While the activity has no channel, the command is dropped silently.
        if (this.kind == 7 && this.activity.carChannel != null) {
            this.activity.carChannel.invokeMethod("onMediaCommand", this.command);
        }
    }
}
