/*
 * Process-wide registry: each observer is added together with an executor, and publish runs every
 * observer's onChanged on that observer's executor, in the order the observers were added.
 */
package observable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** The shared registry whose observers get each published state. */
public final class StateRegistry {
    public static final StateRegistry INSTANCE = new StateRegistry();
    public final ObserverList observers = new ObserverList();

    /** Each observer, kept with the executor that it is told on, in the order added. */
    public static final class ObserverList {
        public final Map<ObserverAdapter, Executor> executors = new LinkedHashMap<>();

        /**
         * Adding the same observer again replaces its executor but keeps its place in the order.
         */
        public final synchronized void addObserver(Executor executor, ObserverAdapter observer) {
            this.executors.put(observer, executor);
        }

        public final synchronized void publish(ObservedState state) {
            // Runs while holding the lock, so with an executor that runs tasks at once, such as
            // ExecutorHandle, every onChanged runs while the lock is held.
            this.executors.forEach((observer, executor) -> executor.execute(() -> observer.onChanged(state)));
        }
    }
}
