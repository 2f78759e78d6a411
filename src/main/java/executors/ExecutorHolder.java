/*
 * Pairs an Executor with broadcast work. The test expects a receiver of kind 2 to hand onBroadcast
 * to this executor instead of running it at once.
 */
package executors;

import android.content.Context;

import java.util.concurrent.Executor;

/** An executor, and the work it runs for each broadcast. */
public abstract class ExecutorHolder {
    public final Executor executor;

    protected ExecutorHolder(Executor executor) {
        this.executor = executor;
    }

    public abstract void onBroadcast(Context context);
}
