/*
 * Maps an item to a sort key chosen by kind. Every kind other than 0 gives null.
 */
package app.media;

import base.Function;

import java.util.Locale;
import java.util.Map;

/** kind 0: the "label" of an app map, lower-cased with Locale.ROOT. */
public final class PackageLabelKey implements Function {
    public final int kind;

    public PackageLabelKey(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        if (this.kind == 0) {
            // Locale.ROOT keeps the ordering the same under every device locale. A null label
            // throws NullPointerException, and a label that is not a String throws
            // ClassCastException.
            return ((String) ((Map) argument).get("label")).toLowerCase(Locale.ROOT);
        }
        return null;
    }
}
