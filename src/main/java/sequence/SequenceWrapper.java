/*
 * Sequence over a source and function whose iterator type depends on kind.
 */
package sequence;

import base.Function;

import text.GeneratorIterator;

import java.util.Iterator;

public final class SequenceWrapper implements Sequence {
    public final int kind;
    public final Object source;
    public final Function function;

    public SequenceWrapper(Object source, Function function, int kind) {
        this.kind = kind;
        this.source = source;
        this.function = function;
    }

    @Override
    public final Iterator iterator() {
        // Kind 0 gives a SequenceIterator and any other value a GeneratorIterator; each call
        // builds a new one.
        switch (this.kind) {
            case 0:
                return new SequenceIterator(this);
            default:
                return new GeneratorIterator(this);
        }
    }
}
