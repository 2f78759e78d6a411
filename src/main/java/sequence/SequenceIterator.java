/*
 * Maps a sequence lazily: each next pulls one item from the source and applies the wrapper's
 * function, so nothing is computed ahead.
 */
package sequence;

import java.util.Iterator;

/** Yields the wrapper's function of each item of its source sequence. */
public final class SequenceIterator implements Iterator {
    public final SequenceWrapper wrapper;
    public final Iterator source;

    public SequenceIterator(SequenceWrapper wrapper) {
        this.wrapper = wrapper;
        // The wrapper's source must be a Sequence; its iterator is taken once, here.
        this.source = ((Sequence) wrapper.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final Object next() {
        return this.wrapper.function.invoke(this.source.next());
    }
}
