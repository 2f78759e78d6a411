/*
 * Target of the package-event receiver: the test expects each event built by eventBuilder to reach
 * every sink in sinks.
 */
package packageevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The sinks that package events go to, and the builder that makes those events. */
public class PackageEventTarget {
    /**
     * Callers add sinks straight to this list; nothing else in this class manages it.
     */
    public final List<EventSink> sinks = new ArrayList<>();
    public final PackageEventBuilder eventBuilder;

    public PackageEventTarget(Context context) {
        this.eventBuilder = new PackageEventBuilder(context);
    }

    public interface EventSink {
        void success(Object event);
    }
}
