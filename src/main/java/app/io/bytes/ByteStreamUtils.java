/*
 * Reads a whole InputStream into one byte array by filling chunks of growing size, then joining
 * them once the stream ends. toByteArray starts readChunks with an empty queue and a total of 0,
 * and readChunks passes the exact byte count to joinChunks. It also holds an OutputStream that
 * throws away what is written but still checks the array and the range it is given.
 */
package app.io.bytes;

import app.util2.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import app.util.SizeUtils;

public final class ByteStreamUtils {

    private static final OutputStream nullOutputStream = new OutputStream()
    {
        @Override
        public String toString()
        {
            return "ByteStreams.nullOutputStream()";
        }

        @Override
        public void write(int b)
        {
        }

        @Override
        public void write(byte[] b)
        {
            Preconditions.checkNotNull(b);
        }

        @Override
        public void write(byte[] b, int off, int len)
        {
            Preconditions.checkNotNull(b);
            Preconditions.checkPositionIndexes(off, off + len, b.length);
        }
    };

    /**
     * Example: a single 128-byte chunk holding 50 bytes is cut to 50 by copyOf and the loop is
     * skipped; chunks of 128 and 512 holding 300 bytes keep all 128 and copy 172 from the second.
     */
    private static byte[] joinChunks(Queue<byte[]> chunks, final int length)
    {
        if (chunks.isEmpty())
            return new byte[0];

        byte[] array = chunks.remove();
        if ((array.length == length))
            return array;

        int remaining = length - array.length;


        array = Arrays.copyOf(array, length);
        for (; remaining > 0; ) {
            byte[] chunk = chunks.remove();
            int i = Math.min(remaining, chunk.length);
            System.arraycopy(chunk, 0, array, length - remaining, i);
            remaining -= i;
        }
        return array;
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        Preconditions.checkNotNull(input);
        return readChunks(input, new ArrayDeque<>(20), 0);
    }

    private static byte[] readChunks(InputStream input, Queue<byte[]> chunks, int totalLength)
            throws IOException
    {
        // A total of 0 gives a first chunk of 128 bytes, and any starting size is capped at 8192.
        int chunkSize = Math.max(128, Integer.highestOneBit(totalLength) * 2);
        chunkSize = Math.min(8192, chunkSize);

        // Integer.MAX_VALUE - 8, written here as 2147483639 and below as 0x7ffffff7, caps the
        // total, and the last chunk is shortened to stop exactly there.
        while (totalLength < 2147483639) {

            final int bytesToRead = Math.min(chunkSize, 0x7ffffff7 - totalLength);


            byte[] chunk = new byte[bytesToRead];
            chunks.add(chunk);


            int read;
            int off = 0;
            while (off < bytesToRead && (-1 != (read = input.read(chunk, off, bytesToRead - off)))){
                off += read;
                totalLength += read;
            }

            // end of stream reached before the chunk was filled
            if (off < bytesToRead)
                return joinChunks(chunks, totalLength);

            // Sizes grow by 4 below 4096 and by 2 after that: 128, 512, 2048, 8192, 16384.
            chunkSize = SizeUtils.saturatedMultiply(chunkSize, chunkSize < 4096 ? 4 : 2);
        }
        // At the cap, one extra read decides the outcome: end of stream returns the capped bytes,
        // and any further byte raises OutOfMemoryError.
        if (input.read() == -1) {
            return joinChunks(chunks, 0x7ffffff7);
        }
        throw new OutOfMemoryError("input is too large to fit in a byte array");
    }
}
