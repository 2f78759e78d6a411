/*
 * Callback that, for kind 3, stores each published state in AppInitializer.instance. It always
 * returns null.
 */
package common;

import base.Function;

import init.AppInitializer;

import observable.ObservedState;

/** kind 3: keeps the state it is given as AppInitializer.instance. */
public final class TaskCallback implements Function {
    public final int kind;

    public TaskCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        if (this.kind == 3) {
            // The argument must be an ObservedState or null; anything else throws
            // ClassCastException.
            AppInitializer.instance = (ObservedState) argument;
        }
        return null;
    }
}
