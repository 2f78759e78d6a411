/*
 * Immutable bundle of a parser, format, time adjuster, cue parser factory and enabled flag, plus
 * one shared static Holder.
 */
package media;

import cues.CueParserFactory;

import media.Format;
import media.Holder;

import parsing.MediaParser;

import timing.TimeAdjuster;

public final class TrackConfig {
    /**
     * Created once when the class loads and shared by every user.
     */
    public static final Holder DEFAULT_HOLDER = new Holder(0);
    public final MediaParser parser;
    public final Format format;
    public final TimeAdjuster timeAdjuster;
    public final CueParserFactory cueParserFactory;
    public final boolean enabled;

    public TrackConfig(MediaParser parser, Format format, TimeAdjuster timeAdjuster, CueParserFactory cueParserFactory, boolean enabled) {
        this.parser = parser;
        this.format = format;
        this.timeAdjuster = timeAdjuster;
        this.cueParserFactory = cueParserFactory;
        this.enabled = enabled;
    }
}
