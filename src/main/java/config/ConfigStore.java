package config;

/**
 * A page layout that its host shows and hides as a whole (PlayerDetailLayout): setVisible sets
 * the visibility of the layout's container and lets it let go of what it holds when hidden.
 * Not the object store of the same name (app.config.ConfigStore).
 */
public interface ConfigStore {

    void setVisible(int visible);
}
