/*
 * Rewrites formats the cue parser factory supports into cue formats when enabled, and keeps a
 * duplicate-free list of types drawn from ALLOWED_TYPES.
 */
package media;

import arrays.ArrayUtils;

import cues.CueParserFactory;

import media.Format;
import media.FormatBuilder;
import media.MimeHelper;

import java.util.ArrayList;

public final class CueFormatConverter {
    public static final int[] ALLOWED_TYPES = {8, 13, 11, 2, 0, 1, 7};
    public boolean enabled = false;
    public CueParserFactory cueParserFactory;

    public static void addIfAllowed(int type, ArrayList types) {
        // Searches the whole ALLOWED_TYPES table; types outside it or already in the list are left
        // out.
        if (ArrayUtils.indexOf(type, 0, ALLOWED_TYPES.length, ALLOWED_TYPES) != -1 && !types.contains(type)) {
            types.add(type);
        }
    }

    // Formats the cue parser supports are turned into cue formats; others come back unchanged.
    public final Format convertFormat(Format format) {
        if (this.enabled) {
            CueParserFactory factory = this.cueParserFactory;
            if (factory.supportsFormat(format)) {
                FormatBuilder builder = format.toBuilder();
                builder.mimeType = MimeHelper.normalize("application/x-media3-cues");
                builder.cueBehavior = factory.cueBehavior(format);
                // codecs carries the original MIME type, then a space and the original codecs when
                // present, so a format with MIME a/b and codecs c becomes a/b c.
                builder.codecs = format.mimeType + (format.codecs != null ? " " + format.codecs : "");
                builder.timeOffset = Long.MAX_VALUE;
                return new Format(builder);
            }
        }
        return format;
    }
}
