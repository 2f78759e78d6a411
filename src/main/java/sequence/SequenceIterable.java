package sequence;

import markers.CollectionMarker;

import java.util.Iterator;

public final class SequenceIterable implements Iterable, CollectionMarker {
    public final SequenceWrapper sequence;

    public SequenceIterable(SequenceWrapper sequenceWrapper) {
        this.sequence = sequenceWrapper;
    }

    @Override
    public final Iterator iterator() {
        // Every call starts a fresh iterator of the wrapper's own kind.
        return this.sequence.iterator();
    }
}
