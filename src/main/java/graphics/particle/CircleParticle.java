/*
 * Models one filled circle particle placed at a random point inside a circle centred on a view,
 * drawn with its config's color. The position is copied from the start point when constructed.
 * Alpha and radius start at zero and draw uses them as they are.
 */
package graphics.particle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import java.util.Random;

public class CircleParticle {
    private Point startPoint;
    private ParticleConfig config;
    private Point center;
    private int alpha = 0;
    private float radius = 0;
    private float phase = 0;
    private Point position;

    public CircleParticle(View view, ParticleConfig config) {
        this.config = config;
        this.startPoint = randomPoint(view);
        this.center = config.getCenter();
        // Phase is a random int in [0, 3 * size), so the config's size must be positive or nextInt
        // throws.
        this.phase = new Random().nextInt(3 * config.getSize());
        this.position = new Point(startPoint);

    }

    public Point randomPoint(View view){
        Random random = new Random();
        // Picks a distance below half the larger measured side and an angle in [0, 2π), then
        // converts to a point around the view centre; for a 200x100 view the distance is 0 to 99,
        // so x falls between 1 and 199 around centre 100. The view must be measured: if both sides
        // are under 2 pixels the bound is 0 and nextInt throws.
        int x = random.nextInt(Math.max(view.getMeasuredWidth(),view.getMeasuredHeight()) / 2);
        Double y = (double) (2 * random.nextFloat() * Math.PI);
        return new Point(((int) (x * Math.cos(y)) + view.getMeasuredWidth() / 2) , ((int) (x * Math.sin(y)) + view.getMeasuredHeight() / 2));
    }

    public ParticleConfig getConfig() {
        return config;
    }

    public void draw(Canvas canvas){
        if (config==null){
            return;
        }
        int state = canvas.save();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(config.getColor());
        paint.setAlpha(alpha);
        canvas.drawCircle(position.x,position.y,radius,paint);
        canvas.restoreToCount(state);

    }
}
