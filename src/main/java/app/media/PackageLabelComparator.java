/*
 * Compares two items by the Comparable keys the key function gives them. With a PackageLabelKey of
 * kind 0, this orders app maps by their lower-cased label.
 */
package app.media;

import base.Function;

import java.util.Comparator;

/** Orders items by the value the key function gives for each. */
public final class PackageLabelComparator implements Comparator {
    public final Function key;
    public final int kind;

    public PackageLabelComparator(Function key, int kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Each comparison runs the key function twice. A key that is not Comparable throws
        // ClassCastException here.
        return ((Comparable) this.key.invoke(first)).compareTo(this.key.invoke(second));
    }
}
