/*
 * Mutable fields for building a Format. Fields left unset keep the Java defaults, null or zero.
 */
package media;

public final class FormatBuilder {
    public String mimeType;
    public String codecs;
    public int cueBehavior;
    public long timeOffset;
}
