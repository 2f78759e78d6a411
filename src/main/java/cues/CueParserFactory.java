/*
 * Lets callers check whether a format is supported before using it, and learn how that format's
 * cues behave.
 */
package cues;

import media.Format;

/** Tells which formats a cue parser reads, and the cue behaviour of each. */
public interface CueParserFactory {
    boolean supportsFormat(Format format);

    int cueBehavior(Format format);
}
