package parsing;

/** The parser of a track's media. */
public interface MediaParser {
}
