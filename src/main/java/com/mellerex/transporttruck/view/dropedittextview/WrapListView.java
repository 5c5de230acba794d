/*
 * Measures a list as wide as its widest child, or as a width preset through setWrapWidth if that
 * is larger, and stretches every row to that width.
 */
package com.mellerex.transporttruck.view.dropedittextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class WrapListView extends ListView {
    
    /**
     * Only grows during measuring, so the list never shrinks back unless setWrapWidth resets it.
     */
    private int wrapWidth = 0;
    
    public WrapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public WrapListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = getMeasuredHeight();
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            int measureWidth = getChildAt(i).getMeasuredWidth();
            // Example: a preset of 300 with rows measuring 250 and 320 gives 320, and both rows
            // get width 320.
            wrapWidth = Math.max(wrapWidth, measureWidth);
            View childView = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            layoutParams.width = wrapWidth;
            childView.setLayoutParams(layoutParams);
            
        }
        // Keeps the height from the normal ListView measure and replaces only the width.
        setMeasuredDimension(wrapWidth, measureHeight);
    }
    
    protected void setWrapWidth(int wrapWidth) {
        this.wrapWidth = wrapWidth;
        System.out.println("setWidth");
    }

}
