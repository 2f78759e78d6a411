package observable;

/** A state that StateRegistry publishes to its observers. */
public class ObservedState {
}
