/*
 * Holds one shared empty list, so callers don't allocate their own.
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyLists {
    /** One shared, unmodifiable empty list. */
    public static final List EMPTY = Collections.emptyList();
}
