package observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** The shared registry whose observers get each published state. */
public final class StateRegistry {
    public static final StateRegistry INSTANCE = new StateRegistry();
    public final ObserverList observers = new ObserverList();

    /** Each observer, kept with the executor that it is told on. */
    public static final class ObserverList {
        public final List<Executor> executors = new ArrayList<>();
        public final List<ObserverAdapter> adapters = new ArrayList<>();

        public final synchronized void addObserver(Executor executor, ObserverAdapter observer) {
            this.executors.add(executor);
            this.adapters.add(observer);
        }

        public final synchronized void publish(ObservedState state) {
            for (int i = 0; i < this.adapters.size(); i++) {
                ObserverAdapter observer = this.adapters.get(i);
                this.executors.get(i).execute(() -> observer.onChanged(state));
            }
        }
    }
}
