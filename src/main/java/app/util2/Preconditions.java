package app.util2;

public final class Preconditions {
    /**
     * Throws IllegalStateException naming the missing type when value is null.
     */
    public static <T> void checkSet(T value, Class<T> collaboratorType) {
        if (value == null) {
            throw new IllegalStateException(collaboratorType.getCanonicalName() + " must be set");
        }
    }

    /**
     * Calling getClass() throws NullPointerException on null, so this fails fast on null input.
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
}
