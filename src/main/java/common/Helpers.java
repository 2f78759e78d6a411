/*
 * Shared helpers: one closes a source while dropping its IOException, and one gives a default
 * executor.
 */
package common;

import datasource.ByteSource;

import executors.ExecutorHandle;

import java.io.IOException;

public final class Helpers {
    public static void closeQuietly(ByteSource source) {
        try {
            source.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Each call returns a new ExecutorHandle, which runs tasks on the caller's thread.
     */
    public static ExecutorHandle defaultExecutor() {
        return new ExecutorHandle();
    }
}
