package sequence;

import markers.CollectionMarker;

import text.GeneratorIterator;

import java.util.Iterator;

public final class SequenceIterable implements Iterable, CollectionMarker {
    public final SequenceWrapper sequence;

    public SequenceIterable(SequenceWrapper sequenceWrapper) {
        this.sequence = sequenceWrapper;
    }

    @Override
    public final Iterator iterator() {
        // Every call starts a fresh GeneratorIterator over the same wrapper, whatever its kind.
        return new GeneratorIterator(this.sequence);
    }
}
