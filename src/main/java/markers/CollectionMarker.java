package markers;

/** Marks a type as a collection view. */
public interface CollectionMarker {
}
