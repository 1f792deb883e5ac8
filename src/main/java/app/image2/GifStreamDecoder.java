/*
 * Decodes GIF data from a stream into an animated drawable. It runs only when the request's
 * DISABLE_ANIMATION option is present and false and the header parsers identify the data as a GIF.
 * The whole stream is copied into memory first, and a read error gives a null result instead of an
 * exception.
 */
package app.image2;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import app.image.AnimationOptions;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.Resource;

import pl.droidsonroids.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Decodes a GIF by reading all the data from an {@link InputStream} into a byte array and
 * wrapping it in a {@link GifDrawable}.
 */
public class GifStreamDecoder implements ResourceDecoder<InputStream, GifDrawable> {

    private static final String TAG = "MyStreamGifDecoder";
    /**
     * Header parsers that handles consults, together with the array pool, to work out the image
     * type.
     */
    private final List<ImageHeaderParser> decoders;
    private final ArrayPool arrayPool;

    public GifStreamDecoder(List<ImageHeaderParser> decoders, ArrayPool byteArrayPool) {
        this.decoders = decoders;
        this.arrayPool = byteArrayPool;
    }

    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height,
                                        @NonNull Options options) throws IOException {
        byte[] data = streamToBytes(source);
        // Null means the stream could not be read; Glide treats a null result as this decoder
        // being unable to decode.
        if (data == null) {
            return null;
        }
        GifDrawable gifDrawable = new GifDrawable(data);
        return new GifDrawableResource(gifDrawable);
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options)
            throws IOException {
        // Only handled when the option is explicitly set to false and the data is a GIF.
        Boolean decode = options.get(AnimationOptions.DISABLE_ANIMATION);
        return decode != null && !decode
                && com.bumptech.glide.load.ImageHeaderParserUtils
                .getType(decoders, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    private static byte[] streamToBytes(InputStream is) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream(16384);
        try {
            int nRead;
            byte[] data = new byte[16384];
            // Copies the stream in chunks of at most 16384 bytes until read returns -1. For
            // example, if each read fills the buffer, a 40000-byte stream is written as 16384,
            // 16384 and then 7232 bytes.
            while ((nRead = is.read(data)) != -1) {
                byteBuffer.write(data, 0, nRead);
            }
            byteBuffer.flush();
        } catch (IOException e) {
            // The log level is checked before logging, and whatever was read before the error is
            // discarded.
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Error reading data from stream", e);
            }
            return null;
        }
        return byteBuffer.toByteArray();
    }
}
