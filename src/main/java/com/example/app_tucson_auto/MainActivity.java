/*
 * Hosts the Flutter UI and connects it to car hardware input. configureFlutterEngine binds two
 * method channels to MediaMethodHandler instances and registers one MediaEventReceiver for key,
 * media-button and volume broadcasts. Hardware key presses reaching dispatchKeyEvent become
 * command strings that sendMediaCommand runs on the UI thread. launchApp starts other apps, and
 * listLauncherApps lists launcher activities, flagging those whose text matches a keyword list.
 * The receiver field is shared between engine setup and onDestroy, which unregisters it.
 */
package com.example.app_tucson_auto;

import app.media.MediaMethodHandler;
import app.media.MediaEventReceiver;
import app.media.PackageLabelKey;
import app.media.PackageLabelComparator;

import base.KeyValuePair;

import collections.ListFactory;
import collections.EmptyLists;
import collections.MapFactory;

import common.UiRunnable;

import compat.ContextHelper;

import text.StringMatcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class MainActivity extends FlutterActivity {
    public static final int DEFAULT_VALUE;
    /**
     * Set in configureFlutterEngine and null until then; only this channel, not the pip one, is
     * kept after setup.
     */
    public MethodChannel carChannel;
    public final String pipChannelName = "com.example.app_tucson_auto/pip";
    /**
     * Null until configureFlutterEngine registers the receiver, and set back to null by onDestroy
     * once it is unregistered, so the null check there prevents a second registration.
     */
    public MediaEventReceiver receiver = null;
    public final String carChannelName = "com.example.app_tucson_auto/car_hardware";

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Tries an explicit component first and, when that is skipped or throws, falls back to the
     * package's launch intent; returns false for an empty package name or when neither start
     * succeeds.
     */
    public final boolean launchApp(String packageName, String activityName) {
        boolean launched = false;
        if (packageName.isEmpty()) {
            return false;
        }
        try {
            if (activityName.length() > 0) {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setComponent(new ComponentName(packageName, activityName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }
        } catch (Exception e) {
        }
        // Reached when activityName is empty or the explicit start threw, for example because the
        // component does not exist or is not exported.
        try {
            Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null for packages without a launcher entry, which
            // leaves the result false.
            if (launchIntentForPackage != null) {
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntentForPackage);
                launched = true;
            }
        } catch (Exception e2) {
        }
        return launched;
    }

    /**
     * Builds one map per distinct launcher activity, with string values under package, activity,
     * label and isRecommended, the last being the text true or false rather than a boolean.
     */
    public final ArrayList<Map<String, String>> listLauncherApps() {
        PackageManager packageManager = getPackageManager();
        ArrayList<Map<String, String>> apps = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        // Starts as the shared empty list so a failing query produces an empty result instead of
        // an exception.
        List<ResolveInfo> list = EmptyLists.EMPTY;
        try {
            list = packageManager.queryIntentActivities(intent, 0);
        } catch (Exception unused) {
        }
        // Entries whose package, activity or label contain one of these words are marked as recommended.
        List<String> keywords = ListFactory.listOf(new String[]{"aux", "avin", "av_in", "av-in", "cvbs", "dvr", "fcam", "f_cam", "camera", "cam", "videoin", "tv", "front", "rear", "ccd", "carletter", "autochips", "syu", "ts.main", "microntek", "fyt", "tw."});
        for (ResolveInfo resolveInfo : list) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                String packageName = activityInfo.packageName;
                if (packageName != null) {
                    String activityName = activityInfo.name;
                    if (activityName != null) {
                        String label;
                        try {
                            label = resolveInfo.loadLabel(packageManager).toString();
                        } catch (Exception e) {
                            // A label that cannot be loaded falls back to the package name, so
                            // every entry still has a label.
                            label = packageName;
                        }
                        // Package, activity and label are joined and lowercased with Locale.ROOT
                        // so keyword checks ignore case the same way in every locale; a label of
                        // Rear Camera adds rear camera to the text.
                        String searchText = (packageName + " " + activityName + " " + label).toLowerCase(Locale.ROOT);
                        boolean recommended = false;
                        if (!keywords.isEmpty()) {
                            Iterator<String> keywordIterator = keywords.iterator();
                            while (true) {
                                if (!keywordIterator.hasNext()) {
                                    break;
                                }
                                if (StringMatcher.contains(searchText, keywordIterator.next())) {
                                    recommended = true;
                                    break;
                                }
                            }
                        }
                        // Duplicate package/activity pairs keep only their first occurrence; the
                        // check comes after label loading and keyword matching, so that work is
                        // still done for duplicates.
                        if (seen.add(packageName + "/" + activityName)) {
                            KeyValuePair packageEntry = new KeyValuePair("package", packageName);
                            KeyValuePair activityEntry = new KeyValuePair("activity", activityName);
                            KeyValuePair labelEntry = new KeyValuePair("label", label);
                            String recommendedText = recommended ? "true" : "false";
                            apps.add(MapFactory.mapOf(packageEntry, activityEntry, labelEntry, new KeyValuePair("isRecommended", recommendedText)));
                        }
                    }
                }
            }
        }
        PackageLabelKey labelKey = new PackageLabelKey(0);
        PackageLabelComparator comparator = new PackageLabelComparator(labelKey, 0);
        if (apps.size() > 1) {
            Collections.sort(apps, comparator);
        }
        return apps;
    }

    /**
     * runOnUiThread runs the UiRunnable at once when already on the UI thread and posts it
     * otherwise, so receivers and key handling can call this from any thread.
     */
    public final void sendMediaCommand(String command) {
        runOnUiThread(new UiRunnable(this, command, 7));
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.pipChannelName).setMethodCallHandler(new MediaMethodHandler(this, 0));
        this.carChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.carChannelName);
        this.carChannel.setMethodCallHandler(new MediaMethodHandler(this, 1));
        // Guarded by the receiver field so a second engine configuration does not register another
        // receiver.
        if (this.receiver == null) {
            // The filter mixes vendor key broadcast actions with the standard media-button and
            // volume-changed actions, all delivered to the one receiver.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.microntek.irkeyDown");
            intentFilter.addAction("com.HCT.keyEvent");
            intentFilter.addAction("com.syu.ms.action.KEY");
            intentFilter.addAction("com.ts.main.key");
            intentFilter.addAction("com.tw.key");
            intentFilter.addAction("com.fyt.key");
            intentFilter.addAction("com.xyauto.broadcast.swc");
            intentFilter.addAction("android.intent.action.MEDIA_BUTTON");
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            MediaEventReceiver mediaEventReceiver = new MediaEventReceiver(this, 0);
            this.receiver = mediaEventReceiver;
            try {
                // From API 33 registration goes through ContextHelper; exceptions on either path
                // are ignored so engine setup still completes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ContextHelper.registerReceiver(this, mediaEventReceiver, intentFilter);
                } else {
                    registerReceiver(mediaEventReceiver, intentFilter);
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down is handled, so each press sends one command and key-up events pass
        // straight to the system.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Volume and mute keys are reported but still handed on to the system.
            switch (keyEvent.getKeyCode()) {
                // Cases that return true consume the event, so the system gets nothing for them;
                // for example MEDIA_NEXT down sends next and stops here, while its key-up still
                // goes to super.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    sendMediaCommand("play_pause");
                    return true;
                // Stop has no command of its own and is sent as pause.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    sendMediaCommand("pause");
                    return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    sendMediaCommand("next");
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    sendMediaCommand("prev");
                    return true;
                case KeyEvent.KEYCODE_MUTE:
                    sendMediaCommand("mute");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    sendMediaCommand("play");
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    sendMediaCommand("pause");
                    return true;
                case KeyEvent.KEYCODE_F7:
                    sendMediaCommand("prev");
                    return true;
                case KeyEvent.KEYCODE_F8:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    sendMediaCommand("next");
                    return true;
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    sendMediaCommand("mute");
                    break;
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                case KeyEvent.KEYCODE_NAVIGATE_PREVIOUS:
                    sendMediaCommand("prev");
                    return true;
                case KeyEvent.KEYCODE_NAVIGATE_NEXT:
                    sendMediaCommand("next");
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    sendMediaCommand("vol_up");
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    sendMediaCommand("vol_down");
                    break;
            }
        }
        // Key-up events, unlisted keys and the volume and mute cases all end here.
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hardware volume keys adjust media volume in this activity.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public final void onDestroy() {
        // Unregistration errors are swallowed so super.onDestroy always runs; the field is cleared
        // only when unregistering succeeds.
        try {
            if (this.receiver != null) {
                unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Exception unused) {
        }
        super.onDestroy();
    }
}
