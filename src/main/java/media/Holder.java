/*
 * Holds one int position, fixed at construction.
 */
package media;

public final class Holder {
    public final int position;

    public Holder(int position) {
        this.position = position;
    }
}
