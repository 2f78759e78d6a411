package datasource;

/** A listener that a ByteSource hands on to its upstream. */
public interface SourceListener {
}
