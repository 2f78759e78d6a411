/*
 * Generates a chain from a seed: the seed comes first, each later item is the wrapper's function
 * of the one before, and the chain ends at the first null. A null seed gives an empty iteration.
 */
package text;

import sequence.SequenceWrapper;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Yields the wrapper's source, then the function of the item before, until that gives null. */
public final class GeneratorIterator implements Iterator {
    public final SequenceWrapper wrapper;
    public Object nextItem;

    public GeneratorIterator(SequenceWrapper wrapper) {
        this.wrapper = wrapper;
        this.nextItem = wrapper.source;
    }

    @Override
    public final boolean hasNext() {
        return this.nextItem != null;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object item = this.nextItem;
        // The following item is computed as the current one is returned, so the function runs one
        // step ahead. For example, seed 1 with x -> x < 3 ? x + 1 : null gives 1, 2, 3.
        this.nextItem = this.wrapper.function.invoke(item);
        return item;
    }
}
