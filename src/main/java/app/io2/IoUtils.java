/*
 * Static stream helpers: one closes a Closeable and discards any failure, the other reads up to a
 * fixed number of bytes from an InputStream and returns a shorter array if the stream ends early.
 */
package app.io2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class IoUtils {

    public static void closeStream(InputStream is) {
        closeQuietly(is);
    }

    public static void closeQuietly(Closeable closeable) {
        if(closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable t) {
            try {
                Class<?> closeableClass = closeable.getClass();
                Method method = closeableClass.getDeclaredMethod("close");
                method.setAccessible(true);
                method.invoke(closeable);
            } catch (Throwable ignored) {

            }
        }
    }

    public static byte[] readBytes(final InputStream in, final int needRead) throws IOException {
        byte[] out = new byte[needRead];
        int numRead;
        // Each read may return fewer bytes than asked, so the loop keeps filling from the current
        // offset. For example, needRead 10 with reads of 4 and then end of stream returns a 4-byte
        // copy.
        for (int readBytes = 0; readBytes < needRead; readBytes += numRead) {
            numRead = in.read(out, readBytes, needRead - readBytes);
            if (numRead == -1) {
                return Arrays.copyOf(out, readBytes);
            }
        }

        return out;
    }

}
