/*
 * Answers Flutter method channel calls on behalf of MainActivity, with kind selecting one of two
 * call sets. Kind 0 accepts only enterPiP and switches the activity into picture-in-picture at a
 * requested aspect ratio. Any other kind controls the music stream through AudioManager, launches
 * auxiliary-input or camera apps from a fixed list or by keyword over the launcher apps, and opens
 * system settings screens. Volume travels to and from Dart as a 0–100 percentage, converted
 * against the stream's maximum step count, and unknown method names get notImplemented.
 */
package app.media

import com.example.app_tucson_auto.MainActivity

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.util.Rational

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** kind 0 handles picture-in-picture requests; any other kind handles volume, settings and app launching calls. */
class MediaMethodHandler(
    val activity: MainActivity,
    val kind: Int
) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            0 -> {
                if (call.method == "enterPiP") {
                    // PictureInPictureParams exists only from API 26, so earlier versions answer
                    // with an UNAVAILABLE error instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Missing width or height default to 16 and 9, so a call without arguments
                        // requests a 16:9 window.
                        val width = call.argument<Int>("width") ?: 16
                        val height = call.argument<Int>("height") ?: 9
                        val ratio = Rational(width, height)
                        activity.enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(ratio).build())
                        result.success(null)
                    } else result.error("UNAVAILABLE", "PiP not supported on this version", null)
                } else result.notImplemented()
            }
            else -> {
                // The audio service is fetched once per call and shared by every branch below,
                // even by calls that never touch audio.
                val am = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                when (call.method) {
                    "getVolume" -> {
                        val maxV = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        // The level is read as a percentage of the maximum, so 10 of 15 steps
                        // gives 66.67, which truncates to 66, and the result is capped at 100.
                        result.success(((am.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() / maxV.coerceAtLeast(1)) * 100).toInt().coerceAtMost(100))
                    }
                    "setVolume" -> {
                        // A missing volume defaults to 50, and values above 100 are capped at 100.
                        val pct = (call.argument<Int>("volume") ?: 50).coerceAtMost(100)
                        val maxV = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        // The percentage becomes steps by truncation, so 50% of 15 steps gives 7.5
                        // and sets 7. The reply echoes the requested percentage, not the level
                        // read back, and FLAG_SHOW_UI shows the system volume panel.
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, ((pct / 100.0) * maxV.coerceAtLeast(1)).toInt().coerceAtMost(maxV.coerceAtLeast(1)), AudioManager.FLAG_SHOW_UI)
                        result.success(pct)
                    }
                    "adjustVolume" -> {
                        // A missing direction means up, and any value other than "up" lowers the
                        // volume.
                        val dir = call.argument<String>("direction") ?: "up"
                        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, if (dir == "up") AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                        val maxV = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        // The level is read back after adjusting, so the reply reflects the new
                        // step converted to a percentage.
                        result.success(((am.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() / maxV.coerceAtLeast(1)) * 100).toInt().coerceAtMost(100))
                    }
                    "toggleMute" -> {
                        // Muting or unmuting is followed by a read of the stream level, which
                        // becomes the reply.
                        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.FLAG_SHOW_UI)
                        val maxV = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        result.success(((am.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() / maxV.coerceAtLeast(1)) * 100).toInt().coerceAtMost(100))
                    }
                    "autoOpenAuxIn" -> {
                        var launched = false
                        // The pairs are tried in order, and the first one that launchApp reports
                        // as launched ends the search.
                        val commonAuxComponents = listOf(
                            Pair("com.ts.main", "com.ts.main.avin.AvinMainActivity"),
                            Pair("com.ts.main", "com.ts.main.fcam.FCamMainActivity"),
                            Pair("com.ts.main", "com.ts.main.dvr.DvrMainActivity"),
                            Pair("com.autochips.avin", ""),
                            Pair("com.autochips.dvr", ""),
                            Pair("com.syu.av", ""),
                            Pair("com.syu.dvr", ""),
                            Pair("com.fyt.avin", ""),
                            Pair("com.fyt.dvr", ""),
                            Pair("com.tw.avin", ""),
                            Pair("com.tw.dvr", ""),
                            Pair("com.microntek.avin", ""),
                            Pair("com.microntek.dvr", ""),
                            Pair("com.xyauto.avin", ""),
                            Pair("com.carletter.dvr", ""),
                            Pair("com.android.avin", "")
                        )
                        for ((pkg, act) in commonAuxComponents) {
                            if (activity.launchApp(pkg, act)) {
                                launched = true
                                break
                            }
                        }
                        if (!launched) {
                            // Fall back to installed apps whose label, package or activity mentions an AUX/camera keyword
                            val apps = activity.listLauncherApps()
                            // Keywords are tried in list order, and for each one only the first
                            // matching app is attempted; if that launch fails, the search moves to
                            // the next keyword, not the next matching app.
                            val keywords = listOf("aux", "avin", "av-in", "av in", "f-cam", "fcam", "dvr", "cvbs")
                            for (keyword in keywords) {
                                val app = apps.firstOrNull {
                                    // Label, package and activity are joined and lowercased so
                                    // matching ignores case, and a missing entry shows up in the
                                    // text as "null".
                                    val haystack = "${it["label"]} ${it["package"]} ${it["activity"]}".lowercase()
                                    haystack.contains(keyword)
                                }
                                // A missing package or activity is passed to launchApp as an empty
                                // string.
                                if (app != null && activity.launchApp((app["package"] as String?).orEmpty(), (app["activity"] as String?).orEmpty())) {
                                    launched = true
                                    break
                                }
                            }
                        }
                        // The reply is true only if one of the list or keyword launches succeeded.
                        result.success(launched)
                    }
                    "launchActivity" -> result.success(activity.launchApp(call.argument<String>("package").orEmpty(), call.argument<String>("activity").orEmpty()))
                    "scanAuxAndCameraApps" -> result.success(activity.listLauncherApps())
                    "openSystemSetting" -> {
                        // Without an action argument, the general settings screen is opened.
                        val action = call.argument<String>("action") ?: android.provider.Settings.ACTION_SETTINGS
                        // If the requested action cannot be started, the general settings screen
                        // is tried next, and false is returned only when that also throws.
                        try { activity.startActivity(Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); result.success(true) }
                        catch (e: Exception) { try { activity.startActivity(Intent(android.provider.Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); result.success(true) } catch (ignored: Exception) { result.success(false) } }
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }
}
