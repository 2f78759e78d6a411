/*
 * Something that can be iterated; it serves as the source of a SequenceIterator.
 */
package sequence;

import java.util.Iterator;

public interface Sequence {
    Iterator iterator();
}
