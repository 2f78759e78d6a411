package sequence;

import collections.EmptyLists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class Sequences extends SequenceUtils {
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        // An empty sequence returns the shared EMPTY instance instead of a new list.
        if (!it.hasNext()) {
            return EmptyLists.EMPTY;
        }
        Object next = it.next();
        // A single element gets a singleton list, so no ArrayList is built for it.
        if (!it.hasNext()) {
            return Collections.singletonList(next);
        }
        ArrayList list = new ArrayList();
        list.add(next);
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }
}
