/*
 * Routes each broadcast to one of four behaviours picked by the kind field, casting the shared
 * target to the type that behaviour needs, so a target that does not match its kind fails with a
 * ClassCastException. Kind 2 hands work to the holder's executor. Kind 0 turns volume and key
 * broadcasts into percentage updates and media commands on MainActivity. Kind 1 turns package
 * install, update, removal and enable-state broadcasts into event maps pushed to every sink of a
 * PackageEventTarget. Every other kind wraps non-sticky broadcasts into a result for a
 * ResultListener.
 */
package app.media

import tasks.BroadcastTask
import executors.ExecutorHolder
import packageevents.PackageEventTarget
import broadcast.BroadcastResultFactory
import broadcast.ResultListener
import com.example.app_tucson_auto.MainActivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.view.KeyEvent

/** kind 0: volume and media key broadcasts for MainActivity; 1: package changes; 2: hands work to an executor; other: forwards non-sticky broadcasts to a ResultListener. */
class MediaEventReceiver(
    val target: Any,
    val kind: Int
) : BroadcastReceiver() {

    /**
     * The intent is nullable and each kind treats it differently: kind 0 returns early on a null
     * intent or action, kind 1 asserts both non-null, kind 2 never reads it, and other kinds pass
     * it on unchecked.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        val receiver = target
        when (kind) {
            2 -> {
                val executorHolder = receiver as ExecutorHolder
                // The task receives this receiver, the context and a fixed number, but not the
                // intent.
                executorHolder.executor.execute(BroadcastTask(this, context, 7))
            }
            else -> {
                when (kind) {
                    0 -> {
                        if (intent == null) return
                        val action = intent.action ?: return
                        val activity = receiver as MainActivity
                        if (action == "android.media.VOLUME_CHANGED_ACTION") {
                            val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            // Flooring the maximum at 1 keeps the division finite; with a maximum
                            // of 15 and a level of 7, 7 / 15 * 100 = 46.67, which truncates to 46.
                            val maxV = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC).coerceAtLeast(1)
                            val pct = (am.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() / maxV * 100).toInt().coerceAtMost(100)
                            // Passes the new volume percentage to the activity on the UI thread
                            activity.runOnUiThread(VolumeChangeTask(pct, 0, activity))
                        } else if (action == "android.intent.action.MEDIA_BUTTON") {
                            // API 33 added the typed getParcelableExtra overload, and older
                            // versions fall back to the untyped one.
                            val event: KeyEvent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java) else intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                            // Only key-down events send a command, so one press and its release
                            // produce a single command rather than two.
                            if (event != null && event.action == KeyEvent.ACTION_DOWN) when (event.keyCode) {
                                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> activity.sendMediaCommand("play_pause")
                                KeyEvent.KEYCODE_MEDIA_PLAY -> activity.sendMediaCommand("play")
                                KeyEvent.KEYCODE_MEDIA_PAUSE -> activity.sendMediaCommand("pause")
                                KeyEvent.KEYCODE_MEDIA_NEXT -> activity.sendMediaCommand("next")
                                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> activity.sendMediaCommand("prev")
                            }
                        } else {
                            // Vendor key broadcasts carry the key in "keyCode" or "key"
                            val rawKey = intent.getIntExtra("keyCode", -1).takeIf { it != -1 }
                                ?: intent.getIntExtra("key", -1)
                            // A "keyCode" of -1 counts as absent, so "key" is read instead: with
                            // "keyCode" missing and "key" 87, next is sent. Codes outside these
                            // groups do nothing, including the -1 left when neither extra exists.
                            when (rawKey) {
                                3, 85 -> activity.sendMediaCommand("play_pause")
                                20, 45, 87 -> activity.sendMediaCommand("next")
                                21, 46, 88 -> activity.sendMediaCommand("prev")
                            }
                        }
                    }
                    1 -> {
                        // Stripping the "package:" prefix leaves the bare package name, so
                        // "package:a.b" becomes "a.b"; a missing data string or missing extras
                        // throws here.
                        val pkg = intent!!.dataString!!.replace("package:", "")
                        // EXTRA_REPLACING marks an add or remove that is part of an update, and
                        // the ADDED and REMOVED branches below use it to stay silent in that case.
                        val replacing = intent.extras!!.getBoolean(Intent.EXTRA_REPLACING, false)
                        val action = intent.action!!
                        val eventProvider = receiver as PackageEventTarget
                        when (action) {
                            "android.intent.action.PACKAGE_REPLACED" -> for (eventSink in eventProvider.sinks) eventSink.success(eventProvider.eventBuilder.buildEvent(pkg, "updated"))
                            "android.intent.action.PACKAGE_CHANGED" -> {
                                val componentList = intent.extras!!.getStringArray("android.intent.extra.changed_component_name_list")!!
                                // An event fires only when the single changed component name
                                // equals the package name, ignoring case; any other list fires
                                // nothing.
                                if (componentList.size == 1 && componentList[0].equals(pkg, ignoreCase = true)) for (eventSink in eventProvider.sinks) {
                                    val data = eventProvider.eventBuilder.buildEvent(pkg, null)
                                    // The map is built without a type and labelled from its
                                    // is_enabled entry, so anything but true, including a missing
                                    // entry, becomes disabled; each sink gets its own freshly
                                    // built map.
                                    if (data["is_enabled"] == true) data["event_type"] = "enabled" else data["event_type"] = "disabled"
                                    eventSink.success(data)
                                }
                            }
                            "android.intent.action.PACKAGE_REMOVED" -> if (!replacing) for (eventSink in eventProvider.sinks) eventSink.success(eventProvider.eventBuilder.buildEvent(pkg, "uninstalled"))
                            "android.intent.action.PACKAGE_ADDED" -> if (!replacing) for (eventSink in eventProvider.sinks) eventSink.success(eventProvider.eventBuilder.buildEvent(pkg, "installed"))
                        }
                    }
                    else -> {
                        // Sticky broadcasts replayed at registration are skipped, so the listener
                        // only hears broadcasts delivered after it registered.
                        if (!isInitialStickyBroadcast) {
                            val resultListener = receiver as ResultListener
                            resultListener.onResult(BroadcastResultFactory.create(context, intent, resultListener.parameters, resultListener.selection))
                        }
                    }
                }
            }
        }
    }
}
