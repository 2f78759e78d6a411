/*
 * Decrypts an upstream byte source on the fly with AES in CBC mode: open builds a cipher from the
 * fixed key and IV and wraps the upstream in a CipherInputStream, read pulls plaintext from that
 * stream, and close drops it and closes the upstream. URI, headers and listeners pass straight
 * through to the upstream. open must come before read.
 */
package media;

import datasource.ByteSource;
import datasource.SourceInputStream;
import datasource.SourceListener;
import datasource.SourceSpec;

import android.net.Uri;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptingDataSource implements ByteSource {
    public final ByteSource upstream;
    public final byte[] key;
    public final byte[] iv;
    /**
     * Null before open and after close; read relies on it being set.
     */
    public CipherInputStream cipherInputStream;

    public AesDecryptingDataSource(ByteSource upstream, byte[] key, byte[] iv) {
        this.upstream = upstream;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public final void close() throws IOException {
        // Only an open source closes its upstream, so a second close or a close before open does
        // nothing.
        if (this.cipherInputStream != null) {
            this.cipherInputStream = null;
            this.upstream.close();
        }
    }

    @Override
    public final long open(SourceSpec dataSpec) throws IOException {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            try {
                // Key or IV errors become unchecked RuntimeExceptions rather than IOExceptions.
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(this.key, "AES"), new IvParameterSpec(this.iv));
                SourceInputStream inputStream = new SourceInputStream(this.upstream, dataSpec);
                this.cipherInputStream = new CipherInputStream(inputStream, cipher);
                // Opens the upstream here, through the wrapper's own source and spec, so open
                // failures surface from this method, and records that in the wrapper's flag.
                if (!inputStream.opened) {
                    inputStream.source.open(inputStream.spec);
                    inputStream.opened = true;
                }
                // Always -1, not a byte count, since the decrypted length is not worked out here.
                return -1;
            } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                throw new RuntimeException(e);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e2) {
            throw new RuntimeException(e2);
        }
    }

    @Override
    public final Map getHeaders() {
        return this.upstream.getHeaders();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = this.cipherInputStream.read(buffer, offset, length);
        if (read < 0) {
            return -1;
        }
        return read;
    }

    @Override
    public final void addListener(SourceListener listener) {
        Objects.requireNonNull(listener);
        this.upstream.addListener(listener);
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }
}
