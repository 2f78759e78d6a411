/*
 * Normalizes mime types so that, for example, " Video/MP4 " and "video/mp4" compare equal.
 */
package media;

import java.util.Locale;

public final class MimeHelper {
    /** Trims a mime type and lower-cases it with Locale.ROOT; null stays null. */
    public static String normalize(String mimeType) {
        return mimeType == null ? null : mimeType.trim().toLowerCase(Locale.ROOT);
    }
}
