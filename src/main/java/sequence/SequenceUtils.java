package sequence;

/** The base class of Sequences. */
public abstract class SequenceUtils {
}
