package android.support.v4.media.session;

import java.util.Collections;
import java.util.List;

public final class b_2 {
    /** An unmodifiable list of the one item. */
    public static List q(Object item) {
        return Collections.singletonList(item);
    }
}
