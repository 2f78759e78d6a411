/*
 * Cursor over timed chunks. The time getters describe the chunk that next() last moved to.
 */
package chunks;

/** Steps over chunks; next() says whether there is a current one. */
public interface ChunkCursor {
    boolean next();

    long getChunkStartTime();

    long getChunkEndTime();
}
