package skininflater;

/**
 * Told after a skin has been loaded (on the main thread), to re-read skin colours and images.
 */
public interface SkinCallback {
    void onSkinChanged();
}
