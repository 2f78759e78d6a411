/*
 * Index cursor over a closed range. Subclasses use currentIndex to find the chunk whose times they
 * report.
 */
package chunks;

import java.util.NoSuchElementException;

/** Steps an index from fromIndex to toIndex, both included; it starts before fromIndex. */
public abstract class IndexedIterator implements ChunkCursor {
    public final long fromIndex;
    public final long toIndex;
    public long currentIndex;

    public IndexedIterator(long fromIndex, long toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        // Starts one below fromIndex so that the first next() lands on fromIndex. For example,
        // 5..7 makes next() return true at 5, 6 and 7, and false after that.
        this.currentIndex = fromIndex - 1;
    }

    @Override
    public boolean next() {
        this.currentIndex++;
        return this.currentIndex <= this.toIndex;
    }

    public final void checkInBounds() {
        // Call this before reading the current chunk. It throws NoSuchElementException before the
        // first next() and once the cursor has passed toIndex.
        if (this.currentIndex < this.fromIndex || this.currentIndex > this.toIndex) {
            throw new NoSuchElementException();
        }
    }
}
