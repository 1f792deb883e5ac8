/*
 * Static guard helpers that throw when a check fails and otherwise return the checked value, so
 * calls can be chained inline. Null checks throw NullPointerException, empty strings throw
 * IllegalArgumentException, failed state and thread checks throw IllegalStateException, and bad
 * ranges throw IndexOutOfBoundsException.
 */
package app.util2;

public final class Preconditions {
    public static <T> void checkSet(T value, Class<T> collaboratorType) {
        if (value == null) {
            throw new IllegalStateException(collaboratorType.getCanonicalName() + " must be set");
        }
    }

    /**
     * Relies on getClass() throwing NullPointerException for a null argument; otherwise the value
     * is returned unchanged.
     */
    public static <T> T verifyClass(T requestOptions) {
        requestOptions.getClass();
        return requestOptions;
    }

    public static <T> T requireNonNull(T instance, String msg) {
        if (instance == null) {
            throw new NullPointerException(msg);
        }
        return instance;
    }

    public static <T> T requireNonNull(T instance) {
        if (instance == null) {
            throw new NullPointerException();
        }
        return instance;
    }

    public static <T> T checkNotNull(T reference) {
        return requireNonNull(reference);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        // String.valueOf turns a null message into the text "null" rather than failing.
        return requireNonNull(reference, String.valueOf(errorMessage));
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static String checkNotEmpty(String value) {
        return checkNotEmpty(value, "Given String is empty or null");
    }

    public static String checkNotEmpty(String value, Object errorMessage) {
        // Whitespace is not trimmed, so " " passes.
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return value;
    }

    /**
     * Throws IllegalStateException when not called on the main (UI) thread.
     */
    public static void checkMainThread(String errorMessage) {
        // myLooper() is null on a thread with no Looper, which also fails the comparison and
        // throws.
        if (android.os.Looper.getMainLooper() != android.os.Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * start..end must lie inside 0..size, with start not after end.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        // Example: start 2, end 5, size 5 passes because end may equal size, while start 3, end 2
        // fails.
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }

    /**
     * One caller reads pixel sizes under this name; it is app.filter.DensityUtils.dp2px.
     */
    public static int dpToPx(float dp) {
        return app.filter.DensityUtils.dp2px(dp);
    }
}
