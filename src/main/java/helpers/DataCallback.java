package helpers;

/**
 * Placeholder colours for images still loading, set at start by the day/night mode.
 */
public class DataCallback {

    private static int[] colors = new int[]{-1315861};

    public static void setColors(int[] newColors) {
        if (newColors != null && newColors.length > 0) {
            colors = newColors;
        }
    }

    public static int[] getColors() {
        return colors;
    }
}
