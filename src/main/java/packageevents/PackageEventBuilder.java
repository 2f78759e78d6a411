/*
 * Builds the map sent for one package event from a package name and an event type, and asks the
 * package manager whether the package is enabled.
 */
package packageevents;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public final class PackageEventBuilder {
    public final Context context;

    public PackageEventBuilder(Context context) {
        this.context = context;
    }

    /** A new event map; "is_enabled" is present only while the package is installed. */
    public final Map<String, Object> buildEvent(String packageName, String eventType) {
        Map<String, Object> event = new HashMap<>();
        event.put("package_name", packageName);
        event.put("event_type", eventType);
        try {
            // getApplicationInfo throws NameNotFoundException when the package isn't installed, so
            // an uninstall event has no is_enabled key; com.gone in the test is an example.
            event.put("is_enabled", this.context.getPackageManager().getApplicationInfo(packageName, 0).enabled);
        } catch (PackageManager.NameNotFoundException notInstalled) {
        }
        return event;
    }
}
