/*
 * Immutable media format built from a FormatBuilder. toBuilder copies every field back into a new
 * builder, so a caller can change one field, such as timeOffset, and build a new Format from it.
 */
package media;

public final class Format {
    public final String mimeType;
    public final String codecs;
    public final int cueBehavior;
    public final long timeOffset;

    public Format(FormatBuilder builder) {
        this.mimeType = builder.mimeType;
        this.codecs = builder.codecs;
        this.cueBehavior = builder.cueBehavior;
        this.timeOffset = builder.timeOffset;
    }

    public final FormatBuilder toBuilder() {
        FormatBuilder builder = new FormatBuilder();
        builder.mimeType = this.mimeType;
        builder.codecs = this.codecs;
        builder.cueBehavior = this.cueBehavior;
        builder.timeOffset = this.timeOffset;
        return builder;
    }
}
