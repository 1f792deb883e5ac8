package app.user;

public class UserProfile {

    public static class Settings2 {

    }

    /**
     * Always returns null, so callers that dereference the result fail.
     */
    public Settings2 getSettings() {
        return null;
    }
}
