/*
 * Executor with no thread of its own: execute returns only after the task finishes, and any
 * exception from the task reaches the caller.
 */
package executors;

import java.util.concurrent.Executor;

/** Runs each task at once on the calling thread. */
public final class ExecutorHandle implements Executor {
    @Override
    public final void execute(Runnable task) {
        task.run();
    }
}
