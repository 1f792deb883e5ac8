/*
 * Holds the settings a particle reads: a size that bounds its random phase, its fill color and the
 * shared center, plus a radius and an alpha.
 */
package graphics.particle;

import android.graphics.Point;

public class ParticleConfig {
    private int size;
    private int color;
    private Point center;
    private float radius;
    private int alpha;

    public ParticleConfig(int size, int color, Point center, float radius, int alpha) {
        this.size = size;
        this.color = color;
        this.center = center;
        this.radius = radius;
        this.alpha = alpha;
    }

    public int getColor() {
        return color;
    }

    public Point getCenter() {
        return center;
    }

    public int getSize() {
        return size;
    }

    public int getAlpha() {
        return alpha;
    }
}
