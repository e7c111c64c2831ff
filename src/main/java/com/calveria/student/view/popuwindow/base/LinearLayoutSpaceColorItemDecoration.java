/*
 * Leaves space pixels under every item and paints that gap with one color. Each bar spans the
 * padded width of the list. Bars are drawn for every attached child except the last.
 */
package com.calveria.student.view.popuwindow.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayout分割线
 * 间隔距离,间隔颜色
 * <p>
 */

public class LinearLayoutSpaceColorItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 分割线构造
     *
     * @param space 分割线间隔
     * @param color 分割线颜色
     */
    public LinearLayoutSpaceColorItemDecoration(int space, int color) {
        this.space = space;
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last, gets the bottom offset, so the last one keeps an
        // unpainted gap.
        outRect.bottom = space;
    }



    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Stopping at childCount - 1 skips the last attached child. For example, 5 children get 4
        // bars.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The bar fills exactly the reserved offset. A child bottom of 120 and a space of 3
            // give a rectangle from 120 to 123.
            int bottom = top + space;
            c.drawRect(left, top, right, bottom, paint);

        }
    }
}
