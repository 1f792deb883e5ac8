/*
 * Null-tolerant helpers that detach a view from its parent or switch it between shown and gone.
 */
package extensions;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 视图的小工具方法：从父布局移除、切换显示。
 */
public class ViewExtensions {

    /**
     * 把视图从当前父布局中移除；没有父布局或父布局不是ViewGroup时不做任何事。
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // A null parent also fails instanceof, so a detached view is left alone; once removed, the
        // view can be added to another parent.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * true 显示（VISIBLE），false 隐藏（GONE）。
     */
    public static void setVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
