/*
 * Walks view trees depth-first with a callback, and edits a view's layout params in place before
 * reassigning them with setLayoutParams. The size setters need existing layout params and the
 * margin setter needs MarginLayoutParams; otherwise the call does nothing.
 */
package utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 视图尺寸与遍历工具（轮播、卡片等布局调整时使用）。
 */
public class CarouselUtils {

    public interface ViewVisitor {
        void visit(View view);
    }

    /**
     * 先访问 view 本身，再深度优先访问其所有子孙视图。
     */
    public static void visitViews(View view, ViewVisitor visitor) {
        if (view == null || visitor == null) {
            return;
        }
        // The order is pre-order, parent before children: a group A holding B (which holds C) and
        // then D is visited A, B, C, D.
        visitor.visit(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The child count is read on each pass of the loop, so a visitor that adds or removes
            // children of this group changes which children are reached.
            for (int i = 0; i < group.getChildCount(); i++) {
                visitViews(group.getChildAt(i), visitor);
            }
        }
    }

    /**
     * 同 visitViews。
     */
    public static void forEachView(View view, ViewVisitor visitor) {
        visitViews(view, visitor);
    }

    /**
     * 设置宽度（像素）；没有布局参数时不处理。
     */
    public static void resize(View view, int width) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        // Calling setLayoutParams requests a new layout, so the width takes effect without waiting
        // for some other layout pass.
        view.setLayoutParams(lp);
    }

    /**
     * 设置高度（像素）；没有布局参数时不处理。
     */
    public static void setHeight(View view, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * 轮播视图的高度，同 setHeight。
     */
    public static void setCarouselHeight(View view, int height) {
        setHeight(view, height);
    }

    /**
     * 设置外边距（像素）；布局参数不支持外边距时不处理。
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // instanceof is false for null params, so a view with no layout params is skipped as well.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }
}
