/*
 * Robolectric tests of MediaEventReceiver for three kinds. Kind 1 turns package broadcasts into
 * event maps for every sink, kind 2 hands broadcast work to an executor, and kind 5 builds result
 * maps for a ResultListener. Each test calls onReceive directly or registers the receiver, then
 * checks what came out. The shadow package manager supplies the installed packages, and the main
 * looper is idled to deliver broadcasts.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import broadcast.ResultListener;
import executors.ExecutorHolder;
import packageevents.PackageEventTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaEventReceiverTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the shadow package manager, so getApplicationInfo finds it and
     * reports the given enabled flag.
     */
    private void install(String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static Intent packageIntent(String action, String packageName, boolean replacing) {
        // The data uri is package:<name>. EXTRA_REPLACING marks the remove and add broadcasts that
        // are part of an update.
        return new Intent(action, Uri.parse("package:" + packageName)).putExtra(Intent.EXTRA_REPLACING, replacing);
    }

    @Test
    public void packageEventsReachEverySink() {
        // com.on is enabled and com.off is disabled, which decides whether the CHANGED events
        // below are typed enabled or disabled. com.gone is never installed.
        install("com.on", true);
        install("com.off", false);
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        PackageEventTarget target = new PackageEventTarget(context);
        // Two sinks check that each event goes to every sink, not only the first.
        target.sinks.add(first::add);
        target.sinks.add(second::add);
        // Kind 1 selects the package-event behaviour.
        MediaEventReceiver receiver = new MediaEventReceiver(target, 1);
        receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.on", false));
        // ADDED and REMOVED with EXTRA_REPLACING true are expected to give no event, so only the
        // non-replacing ones appear in the result.
        receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.on", true));
        receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_REMOVED, "com.gone", true));
        receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_REMOVED, "com.gone", false));
        receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_REPLACED, "com.on", false));
        // A CHANGED whose component list holds just the package name is expected to report the
        // whole package: enabled for com.on, disabled for com.off.
        receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_CHANGED, "com.on", false)
                .putExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST, new String[] {"com.on"}));
        receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_CHANGED, "com.off", false)
                .putExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST, new String[] {"com.off"}));
        // A change to a single component, com.on.Main, is expected to give no event.
        receiver.onReceive(context, packageIntent(Intent.ACTION_PACKAGE_CHANGED, "com.on", false)
                .putExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST, new String[] {"com.on.Main"}));
        // Eight broadcasts yield five events. com.gone has no is_enabled because it isn't
        // installed, and Map.equals ignores the key order of the built HashMap.
        assertEquals(List.of(
                Map.of("package_name", "com.on", "event_type", "installed", "is_enabled", true),
                Map.of("package_name", "com.gone", "event_type", "uninstalled"),
                Map.of("package_name", "com.on", "event_type", "updated", "is_enabled", true),
                Map.of("package_name", "com.on", "event_type", "enabled", "is_enabled", true),
                Map.of("package_name", "com.off", "event_type", "disabled", "is_enabled", false)), first);
        assertEquals(first, second);
    }

    @Test
    public void executorKindRunsTheWorkOnTheExecutor() {
        List<Runnable> queued = new ArrayList<>();
        List<Context> ran = new ArrayList<>();
        // The executor only queues tasks, so the test can tell whether the work ran before the
        // executor ran it.
        ExecutorHolder holder = new ExecutorHolder(queued::add) {
            @Override
            public void onBroadcast(Context context) {
                ran.add(context);
            }
        };
        // With kind 2, onReceive must not run the work itself.
        new MediaEventReceiver(holder, 2).onReceive(context, new Intent("any"));
        assertTrue(ran.isEmpty());
        // Running the queued tasks should call onBroadcast exactly once, with the context given to
        // onReceive.
        queued.forEach(Runnable::run);
        assertEquals(List.of(context), ran);
    }

    @Test
    public void resultListenerGetsLaterBroadcastsOnly() {
        List<Map<String, Object>> results = new ArrayList<>();
        ResultListener listener = new ResultListener() {
            @Override
            public Object getParameters() {
                return "level";
            }

            @Override
            public Object getSelection() {
                return "plugged";
            }

            @Override
            public void onResult(Map<String, Object> result) {
                results.add(result);
            }
        };
        // This sticky broadcast is sent before the receiver is registered. Registering delivers it
        // to the new receiver, but the listener is expected to get no result for it.
        context.sendStickyBroadcast(new Intent("com.example.STATE").putExtra("level", 1));
        // Kind 5 wraps the listener. Registering through the context puts delivery on the main
        // looper.
        context.registerReceiver(new MediaEventReceiver(listener, 5), new IntentFilter("com.example.STATE"), Context.RECEIVER_EXPORTED);
        // Idling the main looper delivers pending broadcasts before the assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        // Only this later broadcast is expected to produce a result, in the map shape that
        // BroadcastResultFactory builds.
        context.sendBroadcast(new Intent("com.example.STATE").putExtra("level", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("com.example.STATE", results.get(0).get("action"));
        // extras compares as a map, so the int put by putExtra must equal Integer 2.
        assertEquals(Map.of("level", 2), results.get(0).get("extras"));
        assertEquals("level", results.get(0).get("parameters"));
        assertEquals("plugged", results.get(0).get("selection"));
    }
}
