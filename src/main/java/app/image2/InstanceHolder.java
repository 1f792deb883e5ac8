package app.image2;

/**
 * Holds a single, lazily created ImageLoader that the whole process shares.
 */
public class InstanceHolder {

    /**
     * Read outside the lock, so it is volatile to keep the unlocked first check from seeing the
     * field before construction finishes on another thread.
     */
    private static volatile InstanceHolder instance;
    private ImageLoader config = new ImageLoader();

    private InstanceHolder() {
    }

    public static ImageLoader getConfig() {
        // Checked once outside the lock so later calls skip synchronization, then checked again
        // inside it so two racing threads never create two instances.
        if (instance == null) {
            synchronized (InstanceHolder.class) {
                if (instance == null) {
                    instance = new InstanceHolder();
                }
            }
        }
        return instance.config;
    }

}
