/*
 * Turns a received broadcast into a plain map with the keys action, extras, parameters and
 * selection. A ResultListener therefore always gets the same shape.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class BroadcastResultFactory {
    /** The intent's action and extras, with the parameters and selection they were asked for. */
    public static Map<String, Object> create(Context context, Intent intent, Object parameters, Object selection) {
        Map<String, Object> result = new HashMap<>();
        Map<String, Object> extras = new HashMap<>();
        // A null intent, or an intent with no extras, still yields an empty extras map, and a null
        // intent yields a null action.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // The extras go into a new HashMap, so removing keys from the bundle later leaves
                // the result unchanged.
                extras.put(key, bundle.get(key));
            }
        }
        result.put("action", intent == null ? null : intent.getAction());
        result.put("extras", extras);
        result.put("parameters", parameters);
        result.put("selection", selection);
        return result;
    }
}
