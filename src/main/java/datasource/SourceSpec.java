/*
 * Names the uri a ByteSource opens; it holds nothing else.
 */
package datasource;

import android.net.Uri;

/** What a ByteSource opens. */
public final class SourceSpec {
    public final Uri uri;

    public SourceSpec(Uri uri) {
        this.uri = uri;
    }
}
