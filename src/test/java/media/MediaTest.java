/*
 * Exercises media classes against MemorySource, an in-memory ByteSource. The tests cover AES-CBC
 * decryption of an upstream, whole-source reading and cancelling in ChunkLoader, time stepping in
 * SegmentedChunkIndex, track choice in BlacklistingTrackSelection, and format conversion in
 * CueFormatConverter. Fixtures come from randomBytes, which is seeded so each run sees the same
 * bytes, and from format, which builds a Format from a mime type and codecs.
 */
package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import cues.CueParserFactory;
import datasource.ByteSource;
import datasource.SourceListener;
import datasource.SourceSpec;
import playlist.PartialSegment;
import playlist.Segment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /** A ByteSource over bytes in memory that counts its opens and closes. */
    static final class MemorySource implements ByteSource {
        final byte[] bytes;
        int position;
        /**
         * Open and close counts let tests check how often a wrapper opens and closes its upstream.
         */
        int opens;
        int closes;

        MemorySource(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public long open(SourceSpec spec) {
            opens++;
            // Rewinding on every open lets one source be reused by several loaders, as the chunk
            // test does.
            position = 0;
            return bytes.length;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) {
            // -1 marks the end; a zero-length request before the end returns 0 rather than -1.
            if (position == bytes.length) {
                return -1;
            }
            int count = Math.min(length, bytes.length - position);
            System.arraycopy(bytes, position, buffer, offset, count);
            position += count;
            return count;
        }

        @Override
        public void close() {
            // Close only counts: position stays where it was.
            closes++;
        }

        @Override
        public Map getHeaders() {
            return Collections.emptyMap();
        }

        @Override
        public void addListener(SourceListener listener) {
        }

        @Override
        public Uri getUri() {
            return null;
        }
    }

    private static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        // Seeding with the length makes the bytes the same on every run for a given size.
        new Random(length).nextBytes(bytes);
        return bytes;
    }

    private static Format format(String mimeType, String codecs) {
        FormatBuilder builder = new FormatBuilder();
        builder.mimeType = mimeType;
        builder.codecs = codecs;
        return new Format(builder);
    }

    @Test
    public void aesSourceDecryptsUpstream() throws Exception {
        byte[] key = randomBytes(16);
        // The 16-byte IV matches the AES block size.
        byte[] iv = "initial vector16".getBytes();
        byte[] plain = randomBytes(1000);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // With PKCS5 padding, 1000 plain bytes encrypt to 1008 (63 blocks), so the decrypted
        // length differs from the upstream length.
        MemorySource upstream = new MemorySource(cipher.doFinal(plain));
        AesDecryptingDataSource source = new AesDecryptingDataSource(upstream, key, iv);
        // open answers -1 (length unknown) instead of the upstream's 1008, and opens the upstream
        // exactly once.
        assertEquals(-1, source.open(new SourceSpec(Uri.parse("https://media.invalid/a.ts"))));
        assertEquals(1, upstream.opens);
        // The buffer is larger than the plain text, so the loop can reach -1 without running out
        // of room; each read writes at offset total.
        byte[] read = new byte[1100];
        int total = 0;
        for (int count; (count = source.read(read, total, read.length - total)) != -1; ) {
            total += count;
        }
        assertArrayEquals(plain, Arrays.copyOf(read, total));
        source.close();
        // A second close does not reach the upstream again.
        source.close();
        assertEquals(1, upstream.closes);
    }

    @Test
    public void chunkLoaderReadsWholeSourceUnlessCancelled() throws Exception {
        byte[] bytes = randomBytes(40000);
        MemorySource source = new MemorySource(bytes);
        ChunkLoader loader = new ChunkLoader(source, null, 1, null, 0, null, 0, 10);
        // data is given an empty array before load; the loaded bytes come back in result.
        loader.data = new byte[0];
        loader.load();
        assertArrayEquals(bytes, loader.result);
        assertEquals(1, source.closes);
        ChunkLoader cancelled = new ChunkLoader(source, null, 1, null, 0, null, 0, 10);
        cancelled.data = new byte[0];
        // Cancelling before load leaves result null, yet the source is still closed once, which
        // brings closes to 2.
        cancelled.cancelLoad();
        cancelled.load();
        assertNull(cancelled.result);
        assertEquals(2, source.closes);
    }

    @Test
    public void segmentIndexStepsOverSegments() {
        // Segments sit at their start plus 1000: Segment(0, 200) spans 1000 to 1200 and
        // PartialSegment(200, 50) spans 1200 to 1250. The times throw before the first next and
        // after next has returned false.
        SegmentedChunkIndex index = new SegmentedChunkIndex(List.of(new Segment(0, 200), new PartialSegment(200, 50, true)), 1000);
        assertThrows(NoSuchElementException.class, index::getChunkStartTime);
        assertTrue(index.next());
        assertEquals(1000, index.getChunkStartTime());
        assertEquals(1200, index.getChunkEndTime());
        assertTrue(index.next());
        assertEquals(1200, index.getChunkStartTime());
        assertEquals(1250, index.getChunkEndTime());
        assertFalse(index.next());
        assertThrows(NoSuchElementException.class, index::getChunkEndTime);
        // Only a partial segment built with true is independent; a full Segment never is.
        assertTrue(new SegmentInfo(new PartialSegment(0, 1, true), 0, 0).independent);
        assertFalse(new SegmentInfo(new PartialSegment(0, 1, false), 0, 0).independent);
        assertFalse(new SegmentInfo(new Segment(0, 1), 0, 0).independent);
    }

    @Test
    public void blacklistingSelectionMovesToHighestAllowedTrack() {
        // Three track indices sit over a one-format group. The selection starts on 0 and, after
        // each blacklist, moves to the highest index still allowed: removing 0 gives 2, then
        // removing 2 gives 1.
        BlacklistingTrackSelection selection = new BlacklistingTrackSelection(new TrackGroup(format("video/avc", null)), new int[] {0, 1, 2});
        selection.updateSelectedTrack(0, 0, 0, null, null);
        assertEquals(0, selection.getSelectedIndex());
        selection.blacklist(0, 60000);
        selection.updateSelectedTrack(0, 0, 0, null, null);
        assertEquals(2, selection.getSelectedIndex());
        selection.blacklist(2, 60000);
        selection.updateSelectedTrack(0, 0, 0, null, null);
        assertEquals(1, selection.getSelectedIndex());
        selection.blacklist(1, 60000);
        // With every index blacklisted the update throws, and the previous choice, 1, is kept.
        assertThrows(IllegalStateException.class, () -> selection.updateSelectedTrack(0, 0, 0, null, null));
        assertEquals(1, selection.getSelectedIndex());
    }

    @Test
    public void cueConverterTurnsSupportedFormatsIntoCues() {
        CueFormatConverter converter = new CueFormatConverter();
        converter.cueParserFactory = new CueParserFactory() {
            @Override
            public boolean supportsFormat(Format format) {
                return format.mimeType.startsWith("text/");
            }

            @Override
            public int cueBehavior(Format format) {
                return 2;
            }
        };
        Format vtt = format("text/vtt", "wvtt");
        // While disabled, the converter returns the same Format object.
        assertSame(vtt, converter.convertFormat(vtt));
        converter.enabled = true;
        Format cues = converter.convertFormat(vtt);
        // A supported text format becomes a cue format. Its codecs join the mime type and codecs
        // with a space, or are the mime type alone when codecs is null. cueBehavior comes from the
        // factory and timeOffset is Long.MAX_VALUE.
        assertEquals("application/x-media3-cues", cues.mimeType);
        assertEquals("text/vtt wvtt", cues.codecs);
        assertEquals(2, cues.cueBehavior);
        assertEquals(Long.MAX_VALUE, cues.timeOffset);
        assertEquals("text/vtt", converter.convertFormat(format("text/vtt", null)).codecs);
        Format audio = format("audio/mp4a-latm", "mp4a.40.2");
        // An audio format the factory rejects is returned unchanged even when the converter is
        // enabled.
        assertSame(audio, converter.convertFormat(audio));
        ArrayList types = new ArrayList();
        for (int type : new int[] {13, 5, 7, 13, 8}) {
            CueFormatConverter.addIfAllowed(type, types);
        }
        // Of 13, 5, 7, 13, 8 only 13, 7 and 8 are kept: 5 is refused and the repeated 13 is not
        // added twice.
        assertEquals(List.of(13, 7, 8), types);
    }
}
