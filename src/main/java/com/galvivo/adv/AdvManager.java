/*
 * Gives one shared instance that, given an activity or a root view, passes views through
 * CarouselUtils.visitViews and calls onDestroy on each visited view that implements Destroyable.
 */
package com.galvivo.adv;

import android.app.Activity;
import android.view.View;

import app.adv.view.Destroyable;

import utils.CarouselUtils;

public class AdvManager {
    private String tag;
    /**
     * The JVM creates INSTANCE when this holder class is first initialized, which is the first
     * getInstance call, so creation is lazy and runs once.
     */
    public static class InstanceHolder {
        private static AdvManager INSTANCE = new AdvManager();
    }
    public static AdvManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void destroyAds(Activity activity) {
        // The activity must not be null; the walk starts at its content frame.
        destroyViews(activity.findViewById(android.R.id.content));
    }

    public void destroyViews(View parentView) {
        CarouselUtils.visitViews(parentView, new CarouselUtils.ViewVisitor() {
            @Override
            public void visit(View v) {
                if (v instanceof Destroyable) {
                    ((Destroyable) v).onDestroy();
                }
            }
        });
    }

    public String getTag() {
        return tag;
    }
}
