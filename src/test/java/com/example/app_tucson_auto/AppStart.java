/*
 * Drives the app from a script. It starts MainActivity, then for each line of the steps file that
 * is not blank and does not start with #, runs one step, idles the main looper and prints what the
 * step produced. A step can install an activity, call a method on a named channel, press a key,
 * send a broadcast or destroy the activity. After each step, the messages sent to Dart and the
 * activities started are printed and cleared, so each block of output belongs to one step. A
 * failing step prints its error and the run goes on.
 */
package com.example.app_tucson_auto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start: runs MainActivity under Robolectric and plays the Dart side and the device from the
 * steps file named by -Dsteps, one step a line.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private ActivityController<MainActivity> controller;
    private Application application;

    @Test
    public void run() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        application = RuntimeEnvironment.getApplication();
        // checkActivities(true) makes startActivity fail for intents that no installed activity
        // handles, so launching an uninstalled app shows up as an error.
        shadowOf(application).checkActivities(true);
        // Calls to and from Dart go through this messenger; its sentToDart list is read and
        // cleared after each step.
        BinaryMessenger dart = controller.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
        System.out.println("MainActivity started as " + application.getPackageName());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // Words are split on runs of whitespace after trimming, so "key   24" gives [key,
                // 24].
                step(dart, line.trim().split("\\s+"));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            // Idling runs everything the step posted to the main thread, such as broadcast
            // delivery, before the output is read.
            shadowOf(Looper.getMainLooper()).idle();
            for (BinaryMessenger.Message message : dart.sentToDart) {
                System.out.println("to dart: " + message);
            }
            // Clearing keeps a message from being printed again after later steps.
            dart.sentToDart.clear();
            // getNextStartedActivity removes each intent it returns, so this loop drains them all.
            for (Intent started; (started = shadowOf(application).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + started);
            }
        }
    }

    private void step(BinaryMessenger dart, String[] words) {
        switch (words[0]) {
            case "install":
                // Form: install <component> <label> [action]. The component is package/class as
                // ComponentName.unflattenFromString reads it; a fourth word, when present, is the
                // action.
                install(application, words[1], words[2], words.length > 3 ? words[3] : null);
                break;
            case "call":
                // Form: call <channel> <method> name=value... The channel name gets the app's
                // package prefix, and the reply is printed.
                System.out.println(dart.send("com.example.app_tucson_auto/" + words[1], words[2], arguments(words, 3)));
                break;
            case "key": {
                int code = Integer.parseInt(words[1]);
                // A key press is a down event and then an up event; only the down event's result
                // is reported as consumed.
                boolean consumed = controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                System.out.println("consumed: " + consumed);
                break;
            }
            case "broadcast": {
                Intent intent = new Intent(words[1]);
                arguments(words, 2).forEach((name, value) -> {
                    // keyevent=<code> becomes a down KeyEvent in EXTRA_KEY_EVENT, as media button
                    // broadcasts carry. The value must be a number, or the cast throws.
                    if (name.equals("keyevent")) {
                        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, (Integer) value));
                    } else if (value instanceof Integer) {
                        // Whole numbers go in as int extras and everything else as strings.
                        intent.putExtra(name, (int) (Integer) value);
                    } else {
                        intent.putExtra(name, (String) value);
                    }
                });
                application.sendBroadcast(intent);
                break;
            }
            case "destroy":
                // Takes the activity through pause, stop and destroy in lifecycle order.
                controller.pause().stop().destroy();
                break;
            default:
                // An unknown step throws; run prints the error and continues with the next line.
                throw new IllegalArgumentException("unknown step " + words[0]);
        }
    }

    /** Installs a launcher activity, or with an action, one that handles that action. */
    static void install(Context context, String component, String label, String action) {
        ComponentName name = ComponentName.unflattenFromString(component);
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        // addActivityIfNotPresent keeps an existing entry, and the label is set either way.
        packageManager.addActivityIfNotPresent(name).nonLocalizedLabel = label;
        // Without an action, the filter is MAIN with LAUNCHER, so the activity is listed as a
        // launchable app. With an action, it is that action with DEFAULT, which implicit activity
        // intents need in order to match.
        IntentFilter filter = new IntentFilter(action == null ? Intent.ACTION_MAIN : action);
        filter.addCategory(action == null ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(name, filter);
    }

    private static Map<String, Object> arguments(String[] words, int from) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = from; i < words.length; i++) {
            // Splits at the first = only, so "url=a=b" gives the name url and the value a=b.
            String[] pair = words[i].split("=", 2);
            if (pair.length != 2) {
                throw new IllegalArgumentException("not name=value: " + words[i]);
            }
            // Values made of digits with an optional leading minus become Integers, such as -3 for
            // level=-3. A number outside int range makes valueOf throw NumberFormatException.
            arguments.put(pair[0], pair[1].matches("-?\\d+") ? (Object) Integer.valueOf(pair[1]) : pair[1]);
        }
        return arguments;
    }
}
