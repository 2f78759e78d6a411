/*
 * Broadcast work posted for a receiver. With kind 7, it casts the receiver's target to
 * ExecutorHolder and runs that holder's broadcast work with the stored context.
 */
package tasks;

import app.media.MediaEventReceiver;

import executors.ExecutorHolder;

import android.content.Context;

/** kind 7: runs the broadcast work of the receiver's ExecutorHolder with the context. */
public final class BroadcastTask implements Runnable {
    public final MediaEventReceiver receiver;
    public final Context context;
    public final int kind;

    public BroadcastTask(MediaEventReceiver receiver, Context context, int kind) {
        this.receiver = receiver;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The target must be an ExecutorHolder at this point, or the cast throws
        // ClassCastException.
        if (this.kind == 7) {
            ((ExecutorHolder) this.receiver.getTarget()).onBroadcast(this.context);
        }
    }
}
