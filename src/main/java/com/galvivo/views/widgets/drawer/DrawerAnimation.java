/*
 * Moves a DrawerView along one axis as a view Animation, setting Y when vertical and X otherwise
 * on each frame. The animation is its own listener. startDrawer marks the view as animating, calls
 * the callback's onAttach and starts the slide. When the slide ends, onAnimationEnd writes the
 * target state onto the view, clears the animating flag and calls onBind.
 */
package com.galvivo.views.widgets.drawer;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.log2.Logger;

import drawer.ViewCallback;

public class DrawerAnimation extends Animation implements Animation.AnimationListener {
    private int fromPos;
    private int toPos;
    private DrawerView drawerView;
    private ViewCallback callback;
    public boolean running = false;
    public boolean vertical = true;
    public DrawerView.STATE state;

    public DrawerAnimation(DrawerView view, int from, int to, boolean vertical, DrawerView.STATE state) {
        Logger.d("start:"+from);
        this.drawerView = view;
        this.fromPos = from;
        this.toPos = to;
        this.vertical = vertical;
        this.state = state;
        this.setAnimationListener(this);
    }

    public void setCallback(ViewCallback listener) {
        this.callback = listener;
    }

    public void startDrawer() {
        // A second start is ignored while the view holds a started animation or this instance is
        // running, so repeated calls do not restart a slide mid-way.
        if ((drawerView.getAnimation() != null && drawerView.getAnimation().hasStarted()) || running) return;
        drawerView.clearAnimation();
        drawerView.animating = true;
        if (callback != null) {
            callback.onAttach(drawerView);
        }
        this.running = true;
        drawerView.startAnimation(this);
    }

    @Override
    protected void applyTransformation(float it, Transformation  t){
        // Linear interpolation, for example fromPos -300, toPos 0 and it 0.5 give newPos -150; the
        // int cast truncates toward zero.
        int newPos = (int) (fromPos + (it * (toPos - fromPos)));
        // With zero distance the position is left untouched rather than set again on every frame.
        if (toPos - fromPos == 0) return;
        if (vertical) {
            drawerView.setY(newPos);
        }else {
            drawerView.setX(newPos);
        }

    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }





    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.running = false;
        // The view's state changes only when the slide completes, so state read during the slide
        // still shows the old value.
        drawerView.state = this.state;
        drawerView.animating = false;
        if (callback != null) {
            drawerView.clearAnimation();
            callback.onBind(drawerView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
