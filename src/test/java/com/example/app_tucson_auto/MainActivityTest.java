/*
 * Drives MainActivity under Robolectric through its two method channels and through its key and
 * broadcast handling, with the stub BinaryMessenger playing the Dart side. start() builds a fresh
 * resumed activity for each test. The tests then use call or carCall to send a method call as Dart
 * would and read the reply, and install (through AppStart) to add apps the activity can then find
 * and start. started() pops the intent the activity launched, and toDart collects what the
 * activity sent back to Dart.
 */
package com.example.app_tucson_auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BinaryMessenger dart;
    private AudioManager audio;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the stub FlutterActivity has already made the
        // engine and called configureFlutterEngine before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, so a launch succeeds only for apps added with install; the false
        // results in the launch tests depend on this.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The stub engine's messenger is the Dart side: it holds the channel handlers by name and
        // records every call the activity sends to Dart.
        dart = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        audio = activity.getSystemService(AudioManager.class);
    }

    /**
     * Arguments come as name, value pairs: ("width", 4, "height", 3) becomes {width=4, height=3};
     * an odd count fails on the missing value and a non-String name fails the cast. The channel
     * gets the app prefix, which is the name the handlers are stored under.
     */
    private BinaryMessenger.Reply call(String channel, String method, Object... namesAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            arguments.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return dart.send("com.example.app_tucson_auto/" + channel, method, arguments);
    }

    private Object carCall(String method, Object... namesAndValues) {
        // Returns only the reply value, so a not-implemented or error reply reads as null here.
        return call("car_hardware", method, namesAndValues).value;
    }

    /**
     * Components are written as package/class, the same form started() returns for an explicit
     * intent.
     */
    private void install(String component, String label, String action) {
        AppStart.install(activity, component, label, action);
    }

    private String started() {
        // Each call pops one intent, so a test reads it once per launch it expects, and gets null
        // when nothing further was started.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // An explicit intent reports its package/class; an implicit one, such as a settings
        // action, reports its action string.
        return intent.getComponent() != null ? intent.getComponent().flattenToString() : intent.getAction();
    }

    private List<String> toDart() {
        // Idling the main looper first runs work the activity posted, so messages sent from there
        // are included.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (BinaryMessenger.Message message : dart.sentToDart) {
            messages.add(message.method + " " + message.arguments);
        }
        // Clearing makes each call return only the messages sent since the previous call.
        dart.sentToDart.clear();
        return messages;
    }

    private boolean registered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            // Compares by identity with the activity's current receiver; the null check keeps a
            // destroyed activity from matching a null entry.
            if (wrapper.broadcastReceiver == activity.receiver && activity.receiver != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startsWithChannelsAndReceiverAndUnregistersOnDestroy() {
        // 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys act on the music stream.
        assertEquals(3, activity.getVolumeControlStream());
        assertTrue(dart.handlers.containsKey("com.example.app_tucson_auto/pip"));
        assertTrue(dart.handlers.containsKey("com.example.app_tucson_auto/car_hardware"));
        assertTrue(registered());
        // After destroy, the activity has dropped its receiver field and no receiver stays
        // registered with the application.
        controller.pause().stop().destroy();
        assertNull(activity.receiver);
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void pipChannelEntersPictureInPicture() {
        BinaryMessenger.Reply reply = call("pip", "enterPiP", "width", 4, "height", 3);
        assertTrue(reply.implemented);
        assertNull(reply.value);
        assertTrue(activity.isInPictureInPictureMode());
        // Methods are split by channel: getVolume exists only on car_hardware, so pip reports it
        // as not implemented.
        assertFalse(call("pip", "getVolume").implemented);
    }

    @Test
    public void volumeCallsScaleToStreamSteps() {
        // Percentages map to 15 steps and back with the fraction dropped: 40 gives 40*15/100 = 6;
        // with no volume 50 is used and 7.5 gives 7; reading back gives 7*100/15 = 46.67, so 46.
        // setVolume answers the clamped request, not the read-back, so 400 answers 100 and sets
        // 15; one step down gives 14*100/15 = 93.
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        assertEquals(40, carCall("setVolume", "volume", 40));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(50, carCall("setVolume"));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(46, carCall("getVolume"));
        assertEquals(100, carCall("setVolume", "volume", 400));
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(93, carCall("adjustVolume", "direction", "down"));
        // toggleMute answers the stream's volume after the toggle, on the same percent scale.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / 15, carCall("toggleMute"));
        assertFalse(call("car_hardware", "unknown").implemented);
    }

    @Test
    public void launchActivityFallsBackToLaunchIntent() {
        install("com.music/com.music.Main", "Music", null);
        // An existing component starts directly. A missing activity in an installed package falls
        // back to the package's launch intent, which here is the same Main component. An empty or
        // unknown package answers false and starts nothing.
        assertEquals(true, carCall("launchActivity", "package", "com.music", "activity", "com.music.Main"));
        assertEquals("com.music/com.music.Main", started());
        assertEquals(true, carCall("launchActivity", "package", "com.music", "activity", "com.music.Missing"));
        assertEquals("com.music/com.music.Main", started());
        assertEquals(false, carCall("launchActivity", "package", "", "activity", "com.music.Main"));
        assertEquals(false, carCall("launchActivity", "package", "com.none", "activity", "com.none.Main"));
        assertNull(started());
    }

    @Test
    public void scanListsLauncherAppsSortedByLabel() {
        install("com.radio/com.radio.Main", "beta", null);
        install("com.cam/com.cam.Main", "Camera", null);
        ResolveInfo repeated = new ResolveInfo();
        // Adding the Camera activity a second time to the launcher query checks that a repeated
        // app is listed once.
        repeated.activityInfo = activity.getPackageManager().resolveActivity(new Intent().setClassName("com.cam", "com.cam.Main"), 0).activityInfo;
        repeated.nonLocalizedLabel = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), repeated);
        List<?> apps = (List<?>) carCall("scanAuxAndCameraApps");
        // The activity itself is listed too. The order is by label ignoring case (app_tucson_auto,
        // beta, Camera), and only Camera is marked recommended.
        assertEquals("[{package=com.example.app_tucson_auto, activity=com.example.app_tucson_auto.MainActivity, label=app_tucson_auto, isRecommended=false}, "
                + "{package=com.radio, activity=com.radio.Main, label=beta, isRecommended=false}, "
                + "{package=com.cam, activity=com.cam.Main, label=Camera, isRecommended=true}]", apps.toString());
    }

    @Test
    public void autoOpenAuxInTriesFixedComponentsThenKeywords() {
        // With nothing installed no intent resolves, so the call answers false.
        assertEquals(false, carCall("autoOpenAuxIn"));
        install("com.vendor/com.vendor.Input", "Front AUX", null);
        // An app labelled Front AUX is found and started.
        assertEquals(true, carCall("autoOpenAuxIn"));
        assertEquals("com.vendor/com.vendor.Input", started());
        install("com.syu.av/com.syu.av.Main", "Video", null);
        // Once com.syu.av.Main exists it is started instead, although its label is Video, so that
        // component is tried ahead of the AUX-labelled app.
        assertEquals(true, carCall("autoOpenAuxIn"));
        assertEquals("com.syu.av/com.syu.av.Main", started());
    }

    @Test
    public void openSystemSettingFallsBackToMainSettings() {
        // With no settings app installed the start fails and false comes back.
        assertEquals(false, carCall("openSystemSetting", "action", "android.settings.WIFI_SETTINGS"));
        install("com.android.settings/com.android.settings.Settings", "Settings", "android.settings.SETTINGS");
        assertEquals(true, carCall("openSystemSetting", "action", "android.settings.WIFI_SETTINGS"));
        // The Wi-Fi action resolves to nothing, so the general settings action is started instead.
        assertEquals("android.settings.SETTINGS", started());
        install("com.android.settings/com.android.settings.Wifi", "Wi-Fi", "android.settings.WIFI_SETTINGS");
        assertEquals(true, carCall("openSystemSetting", "action", "android.settings.WIFI_SETTINGS"));
        assertEquals("android.settings.WIFI_SETTINGS", started());
    }

    @Test
    public void hardwareKeysSendCommandsAndPassVolumeKeysOn() {
        // Only key-down events are handled: the up event for the same key is not consumed and
        // sends nothing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 85)));
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 85)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 90)));
        // The volume keys (24 up, 164 mute) still send a command but return false, so the system
        // also acts on them; key 5 sends nothing and is passed on.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 24)));
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 164)));
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 5)));
        assertEquals(List.of("onMediaCommand play_pause", "onMediaCommand next", "onMediaCommand vol_up", "onMediaCommand mute"), toDart());
    }

    @Test
    public void broadcastsReachDartThroughTheReceiver() {
        // 10 of 15 steps is reported as 10*100/15 = 66 percent.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 88)));
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, 88)));
        activity.sendBroadcast(new Intent("com.syu.ms.action.KEY").putExtra("keyCode", 46));
        activity.sendBroadcast(new Intent("com.tw.key").putExtra("key", 87));
        activity.sendBroadcast(new Intent("com.fyt.key").putExtra("key", 3));
        activity.sendBroadcast(new Intent("com.fyt.key").putExtra("key", 99));
        // Seven broadcasts give five messages, in the order sent, once toDart idles the looper to
        // deliver them. The media-button intent and the three other key actions all end up as
        // media commands.
        assertEquals(List.of("onVolumeChanged 66", "onMediaCommand prev", "onMediaCommand prev", "onMediaCommand next", "onMediaCommand play_pause"), toDart());
    }
}
