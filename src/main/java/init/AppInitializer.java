/*
 * Holds a shared ObservedState slot, and loading the class adds an ObserverAdapter on the default
 * executor to the registry's observer list.
 */
package init;

import common.Helpers;
import common.TaskCallback;

import observable.ObservedState;
import observable.ObserverAdapter;
import observable.StateRegistry;

import executors.ExecutorHandle;

public abstract class AppInitializer {
    public static volatile ObservedState instance;

    // Registers an observer on the shared registry when the class is loaded.
    static {
        StateRegistry registry = StateRegistry.INSTANCE;
        ExecutorHandle executor = Helpers.defaultExecutor();
        TaskCallback callback = new TaskCallback(3);
        ObserverAdapter adapter = new ObserverAdapter(callback, 1);
        // Static initialization runs once per class load, so this observer is added only once.
        registry.observers.addObserver(executor, adapter);
    }
}
