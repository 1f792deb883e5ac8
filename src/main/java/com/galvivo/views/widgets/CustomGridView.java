/*
 * Lays out children as a fixed-size grid in which every cell has the same width and a height equal
 * to that width times gridRate. The cell width comes from the measured width, the column count and
 * the spacing. onMeasure records the available width, forces each child to the cell size and adds
 * one row height per rawCount children. onLayout then places the children left to right with
 * gridSpacing around every cell. Column count, spacing and ratio come from XML attributes or
 * setters, with defaults 2, 2 and 1.3.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dytiantang.one.R;

public class CustomGridView extends ViewGroup {

    public interface ItemClickListener {
    }

    private Context context;
    private int availableWidth;
    private float gridRate;
    private int gridSpacing;
    private int currentX;
    private int currentY;
    private int rawCount;
    private int totalHeight;

    public CustomGridView(Context context) {
        super(context);
        currentX = 0;
        currentY = 0;
        rawCount = 2;
        gridSpacing = 2;
        gridRate = 1.3f;
        this.context = context;
        readAttributes(null);
    }

    public CustomGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        currentX = 0;
        currentY = 0;
        rawCount = 2;
        gridSpacing = 2;
        gridRate = 1.3f;
        this.context = context;
        readAttributes(attributeSet);
    }

    public CustomGridView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.currentX = 0;
        this.currentY = 0;
        this.rawCount = 2;
        this.gridSpacing = 2;
        this.gridRate = 1.3f;
        this.context = context;
        readAttributes(attributeSet);
    }

    private void readAttributes(AttributeSet attributeSet) {
        // Views created in code keep the constructor defaults, and each attribute overrides its
        // default only when it is actually present.
        if (attributeSet == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomGridView);
        if (ta.hasValue(R.styleable.CustomGridView_rawCount)) {
            rawCount = ta.getInteger(R.styleable.CustomGridView_rawCount, 2);
        }
        if (ta.hasValue(R.styleable.CustomGridView_gridSpacing)) {
            // The dimension is truncated to whole pixels.
            gridSpacing = (int) ta.getDimension(R.styleable.CustomGridView_gridSpacing, 5.0f * 2); // default dimension
        }
        if (ta.hasValue(R.styleable.CustomGridView_gridRate)) {
            gridRate = ta.getFloat(R.styleable.CustomGridView_gridRate, 1.3f);
        }
        ta.recycle();
    }

    private int getChildHeight() {
        // Truncated to int after scaling, so a width of 147 at rate 1.3 gives 191.
        return (int) (getChildWidth() * this.gridRate);
    }

    private int getChildWidth() {
        // Spacing sits before the first column, between columns and after the last, which makes
        // rawCount + 1 gaps. With width 300, 2 columns and spacing 2 this is (300 - 6) / 2 = 147.
        // rawCount must be positive, and the value only means something after onMeasure has set
        // availableWidth.
        return (this.availableWidth - ((this.rawCount + 1) * this.gridSpacing)) / this.rawCount;
    }

    public void clearItems() {
        removeAllViews();
    }

    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // Positions restart from the top-left gap on every layout pass, so repeated layouts do not
        // drift.
        currentX = gridSpacing;
        currentY = gridSpacing;
        for (int i5 = 0; i5 < getChildCount(); i5++) {
            View childAt = getChildAt(i5);
            // Wraps to a new row when the next cell would pass the right edge. A cell ending
            // exactly at availableWidth stays on the current row.
            if (currentX + getChildWidth() > availableWidth) {
                currentX = gridSpacing;
                currentY += getChildHeight() + gridSpacing;
            }
            childAt.layout(currentX, currentY, currentX + getChildWidth(), currentY + getChildHeight());
            // With 147-pixel cells the first spans 2 to 149 and the second 151 to 298, which fits.
            // The third would start at 300 and end past 300, so it wraps to x = 2 one row down.
            currentX += getChildWidth() + gridSpacing;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        totalHeight = 0;
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(getChildWidth(), MeasureSpec.EXACTLY);
        int makeMeasureSpec2 = MeasureSpec.makeMeasureSpec(getChildHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            measureChild(childAt, makeMeasureSpec, makeMeasureSpec2);
            childAt.measure(makeMeasureSpec, makeMeasureSpec2);
            // A row height is added at the first child of each row, so 3 children in 2 columns
            // count 2 rows: 2 * (191 + 2) + 2 = 388 with the example sizes.
            if (i % rawCount == 0) {
                totalHeight += getChildHeight() + gridSpacing;
            }
        }
        // Adds the gap below the last row; with no children the height is just this one gap.
        totalHeight += gridSpacing;
        setMeasuredDimension(widthMeasureSpec, totalHeight);
    }

    /**
     * The value is only stored and no layout is requested, so the change shows at the next measure
     * pass.
     */
    public void setGridRate(float f) {
        gridRate = f;
    }

    public void setOnItemClick(ItemClickListener itemClickListener) {
    }

    /**
     * Like setGridRate, this takes effect on the next measure and layout.
     */
    public void setRawCount(int i) {
        rawCount = i;
    }
}
