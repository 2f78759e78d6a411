/*
 * Registers broadcast receivers so that broadcasts sent by other apps reach them. The return value
 * is the sticky intent matching the filter, if there is one.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class ContextHelper {
    // Exported, since the vendor key broadcasts come from other apps.
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
