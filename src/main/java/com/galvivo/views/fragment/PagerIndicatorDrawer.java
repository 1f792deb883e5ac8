/*
 * Works out where a page indicator sits under a title strip and hands the rectangle to an
 * IndicatorPainter. One of two setters first stores the strip, canvas, page position and swipe
 * offset. drawIndicator then reads that shared state and runs once for each strip field that has
 * been set. Between two titles, the indicator's center and width slide from the current title to
 * the next by the offset; on the last title it spans that whole title.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public class PagerIndicatorDrawer {
    private int position;
    private float offset;

    private PagerTitleScroller scroller;
    private com.galvivo.views.view_pager.PagerTitleScroller supportScroller;
    private Canvas canvas;

    public interface IndicatorPainter {
        /**
         * Called with top equal to bottom, both the strip's measured height, so the painter
         * decides the thickness.
         */
        void drawRect(Canvas canvas, int left, int top, int right, int bottom);
    }

    public void drawIndicator(IndicatorPainter painter) {
        if (painter == null) return;
        if (scroller != null) {
            if (position < (scroller.getChildCount() - 1)) { // 最后一个item没有下一个item可供插值
                final View currentItemView = scroller.getChildAt(position);
                final View nextItemView = scroller.getChildAt(position + 1);
                //计算出当前view的中心点x坐标
                int start = (int) (currentItemView.getX() + currentItemView.getMeasuredWidth() / 2);
                //计算出滚动到下一个item时，中心点的x坐标，item的中心点移动的距离，使用开始滚动到结束滚动时的偏移百分比乘以要移动的距离
                int nextStart = (int) (start
                        + ((int) (nextItemView.getX() + nextItemView.getMeasuredWidth() / 2) - start) * offset);
                // 根据两个item中心点坐标，确定最终指示器大小
                int currentWidth = currentItemView.getMeasuredWidth();
                int nextWidth = nextItemView.getMeasuredWidth();
                // Example: the current title is at x 0 with width 100 and center 50, and the next
                // is at x 100 with width 200 and center 200. Offset 0.5 gives a center of 125 and
                // a half-width of (100 + 100 * 0.5) / 2 = 75, so the rect runs from 50 to 200.
                int width = (int) (currentWidth + (nextWidth - currentWidth) * offset) / 2;
                painter.drawRect(canvas, nextStart - width, scroller.getMeasuredHeight(), nextStart + width, scroller.getMeasuredHeight());
            } else if (position == scroller.getChildCount() - 1) {
                int nextStart = (int) scroller.getChildAt(position).getX();
                // width here holds the right edge, so the rect covers the whole last title; a
                // position past the last child draws nothing.
                int width = (int) (scroller.getChildAt(position).getX() + scroller.getChildAt(position).getMeasuredWidth());
                painter.drawRect(canvas, nextStart, scroller.getMeasuredHeight(), width, scroller.getMeasuredHeight());
            }
        }

        if (supportScroller != null) {
            if (position < (supportScroller.getChildCount() - 1)) { // 最后一个item没有下一个item可供插值
                final View currentItemView = supportScroller.getChildAt(position);
                final View nextItemView = supportScroller.getChildAt(position + 1);
                //计算出当前view的中心点x坐标
                int start = (int) (currentItemView.getX() + currentItemView.getMeasuredWidth() / 2);
                //计算出滚动到下一个item时，中心点的x坐标，item的中心点移动的距离，使用开始滚动到结束滚动时的偏移百分比乘以要移动的距离
                int nextStart = (int) (start
                        + ((int) (nextItemView.getX() + nextItemView.getMeasuredWidth() / 2) - start) * offset);
                // 根据两个item中心点坐标，确定最终指示器大小
                int currentWidth = currentItemView.getMeasuredWidth();
                int nextWidth = nextItemView.getMeasuredWidth();
                // Same interpolation for the view_pager strip type. The int cast applies before
                // the division by 2, so an odd sum rounds down.
                int width = (int) (currentWidth + (nextWidth - currentWidth) * offset) / 2;
                painter.drawRect(canvas, nextStart - width, supportScroller.getMeasuredHeight(), nextStart + width, supportScroller.getMeasuredHeight());
            } else if (position == supportScroller.getChildCount() - 1) {
                int nextStart = (int) supportScroller.getChildAt(position).getX();
                int width = (int) (supportScroller.getChildAt(position).getX() + supportScroller.getChildAt(position).getMeasuredWidth());
                painter.drawRect(canvas, nextStart, supportScroller.getMeasuredHeight(), width, supportScroller.getMeasuredHeight());
            }
        }
    }

    /**
     * Must be called before drawIndicator. Position and offset are shared with setSupportScroller,
     * so the latest call of either decides them.
     */
    public void setScroller(PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset) {
        this.scroller = scroller;
        this.position = position;
        this.offset = positionOffset;
        this.canvas = canvas;
    }

    public void setSupportScroller(com.galvivo.views.view_pager.PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset) {
        this.supportScroller = scroller;
        this.position = position;
        this.offset = positionOffset;
        this.canvas = canvas;
    }


}
