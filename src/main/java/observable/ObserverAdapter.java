/*
 * Connects StateRegistry to a Function: with kind 1, onChanged passes each state to the callback;
 * every other kind ignores the state.
 */
package observable;

import base.Function;

/** kind 1: passes each published state to the callback. */
public final class ObserverAdapter {
    public final Function callback;
    public final int kind;

    public ObserverAdapter(Function callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    public final void onChanged(ObservedState state) {
        if (this.kind == 1) {
            this.callback.invoke(state);
        }
    }
}
