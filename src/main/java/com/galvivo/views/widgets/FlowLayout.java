/*
 * Arranges children in rows that wrap like text. onMeasure measures each child, packs children
 * into Line objects until the running width reaches the available width, and stores those lines in
 * the shared list. onLayout then places each stored line below the previous one. Each Line keeps
 * its children, their summed width and its tallest height, and can stretch its children to fill
 * the row when fillLine is set. onLayout uses whatever lines the latest onMeasure built, so the
 * two must run in that order.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * One row of children; every Line stored in lines holds at least one child, because a line is
     * stored only when it is non-empty.
     */
    public class Line {
        List<View> children;
        int totalWidth;
        int maxHeight;

        public Line() {
            this.totalWidth = 0;
            this.maxHeight = 0;
            this.children = new ArrayList();
        }

        public void addChild(View view) {
            this.children.add(view);
            // totalWidth excludes spacing; the gaps are accounted for in layoutChildren.
            this.totalWidth += view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            this.maxHeight = this.maxHeight >= measuredHeight ? this.maxHeight : measuredHeight;
        }

        public int size() {
            return this.children.size();
        }

        public void layoutChildren(int left, int top) {
            int measuredWidth = FlowLayout.this.getMeasuredWidth() - FlowLayout.this.getPaddingLeft() - FlowLayout.this.getPaddingRight();
            int size = size();
            // Splits the leftover row space evenly per child: with 300 available, children
            // totalling 200, 3 children and spacing 20, each child gets (300 - 200 - 40) / 3 = 20
            // extra pixels. Integer division drops the remainder, and the share goes negative when
            // a lone child is wider than the row.
            int horizontalSpacing = (measuredWidth - this.totalWidth - ((size - 1) * FlowLayout.this.horizontalSpacing)) / size;
            for (int i = 0; i < size; i++) {
                View childAt = this.children.get(i);
                int measuredHeight = childAt.getMeasuredHeight();
                int measuredWidth2 = childAt.getMeasuredWidth();
                if (FlowLayout.this.fillLine) {
                    measuredWidth2 += horizontalSpacing;
                    // The stretched width is written into the layout params as well as the
                    // measure, so it stays in the params afterwards.
                    childAt.getLayoutParams().width = measuredWidth2;
                    childAt.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth2, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
                }
                // Children are top-aligned, so shorter ones leave space below them up to the
                // line's maxHeight.
                childAt.layout(left, top, measuredWidth2 + left, measuredHeight + top);
                left += measuredWidth2 + FlowLayout.this.horizontalSpacing;
            }
        }
    }

    private int lineWidth = 0;
    private Line currentLine = null;
    private int horizontalSpacing = 20;
    private int verticalSpacing = 20;
    /**
     * Rebuilt on each onMeasure and read by onLayout.
     */
    private final List<Line> lines = new ArrayList();
    /**
     * Nothing in this class changes this limit, so tryStartNewLine opens a new line every time
     * here.
     */
    private int maxLines = Integer.MAX_VALUE;
    private boolean fillLine = false;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private boolean tryStartNewLine() {
        this.lines.add(this.currentLine);
        // Once maxLines lines exist, currentLine stays as the last stored line and later children
        // keep being added to it.
        if (this.lines.size() >= this.maxLines) {
            return false;
        }
        this.currentLine = new Line();
        this.lineWidth = 0;
        return true;
    }

    private void resetLines() {
        this.lines.clear();
        this.currentLine = new Line();
        this.lineWidth = 0;
    }

    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int size = this.lines.size();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i5 = 0; i5 < size; i5++) {
            Line line = this.lines.get(i5);
            line.layoutChildren(paddingLeft, paddingTop);
            // Each line advances by its own tallest child plus verticalSpacing.
            paddingTop += line.maxHeight + this.verticalSpacing;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int paddingBottom = size - (getPaddingBottom() + getPaddingTop());
        int paddingRight = MeasureSpec.getSize(widthMeasureSpec) - (getPaddingRight() + getPaddingLeft());
        resetLines();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST, so an exact
            // parent size becomes an upper bound for the children. The width mode, once changed,
            // stays AT_MOST for the rest of the loop.
            if (mode == 1073741824) {
                mode = Integer.MIN_VALUE;
            }
            childAt.measure(MeasureSpec.makeMeasureSpec(paddingRight, mode), MeasureSpec.makeMeasureSpec(paddingBottom, mode2 == 1073741824 ? Integer.MIN_VALUE : mode2));
            if (this.currentLine == null) {
                this.currentLine = new Line();
            }
            int measuredWidth = childAt.getMeasuredWidth();
            this.lineWidth += measuredWidth;
            // lineWidth already includes this child plus a gap after each earlier child, so the
            // child fits only while the row stays strictly narrower than the available width. With
            // 300 available, spacing 20 and children of 100, the third child brings lineWidth to
            // 340 and starts a new line.
            if (this.lineWidth < paddingRight) {
                this.currentLine.addChild(childAt);
                this.lineWidth += this.horizontalSpacing;
            } else if (this.currentLine.size() == 0) {
                // A child wider than the whole row still goes onto an empty line, so it gets a
                // line of its own and no line is left empty.
                this.currentLine.addChild(childAt);
            } else {
                tryStartNewLine();
                this.currentLine.addChild(childAt);
                // tryStartNewLine reset lineWidth to zero, so it now holds only this child and its
                // trailing gap.
                this.lineWidth += measuredWidth + this.horizontalSpacing;
            }
        }
        // The loop never stores the final line itself. The contains check stops a double add when
        // maxLines kept currentLine as a line that is already stored.
        if (this.currentLine != null && this.currentLine.size() > 0 && !this.lines.contains(this.currentLine)) {
            this.lines.add(this.currentLine);
        }
        int i2 = 0;
        for (int i3 = 0; i3 < this.lines.size(); i3++) {
            // Line heights are summed here; padding and the gaps between lines are added below.
            i2 += this.lines.get(i3).maxHeight;
        }
        // The vertical gap is counted only between lines. With no lines this term is zero,
        // and resolveSize still clamps the result to the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(getPaddingTop() + i2 + (Math.max(0, this.lines.size() - 1) * this.verticalSpacing) + getPaddingBottom(), heightMeasureSpec));
    }

    public void setFillLine(boolean z) {
        this.fillLine = z;
    }

    public void setHorizontalSpacing(int i) {
        if (this.horizontalSpacing != i) {
            this.horizontalSpacing = i;
            requestLayout();
        }
    }

    public void setVerticalSpacing(int i) {
        if (this.verticalSpacing != i) {
            this.verticalSpacing = i;
            requestLayout();
        }
    }
}
