/*
 * Supplies the parameters and selection put into each result map, and takes that map back through
 * onResult.
 */
package broadcast;

import java.util.Map;

/** Receives a result for each broadcast, built with its parameters and selection. */
public interface ResultListener {
    Object getParameters();

    Object getSelection();

    void onResult(Map<String, Object> result);
}
