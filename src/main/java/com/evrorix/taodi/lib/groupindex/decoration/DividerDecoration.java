/*
 * Works with GroupHeaderDecoration on the same tag list. Every row after the first gets either a
 * header (new group) or this divider (same group), never both. getItemOffsets reserves the gap
 * above the row and onDraw paints into it. setTags must be called before rows past the first are
 * laid out, because the check reads the list's size without a null test.
 */
package com.evrorix.taodi.lib.groupindex.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Draws a thin line between rows of the same group. The tag list is kept by reference and read at
 * layout and draw time, one tag per row.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private List<String> tags;
    private int devideHeight;

    public DividerDecoration() {
        // Default of one dp. It uses the system display density, truncated, so at density 3 the
        // line is 3 px and at 0.75 it is 0 px.
        devideHeight = dpToPx(1);
        paint = new Paint();
        paint.setColor(0xFFDDDDDD);
    }

    public DividerDecoration setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public DividerDecoration setDevideHeight(int dp) {
        this.devideHeight = dpToPx(dp);
        return this;
    }

    private static int dpToPx(int dp) {
        // The cast truncates. For example, 2 dp at density 1.5 gives 3 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * True when the row at position has the same tag as the row before it.
     */
    private boolean sameGroupAsPrevious(int position) {
        // For tags [A, A, B], only position 1 qualifies. Position 0 and position 2 start groups,
        // and positions at or past the list's end, or NO_POSITION, get nothing.
        return position > 0 && position < tags.size() && !GroupHeaderDecoration.isGroupStart(tags, position);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The gap is only as tall as the line, so the row moves down by exactly the divider.
        if (sameGroupAsPrevious(position)) {
            outRect.top = devideHeight;
        } else {
            // Rows that start a group, or have no position, get no space from this decoration.
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are visited, so off-screen rows cost nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!sameGroupAsPrevious(position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom edge sits above the row's top margin, which keeps the line inside the gap
            // reserved by getItemOffsets.
            int bottom = child.getTop() - params.topMargin;
            c.drawRect(left, bottom - devideHeight, right, bottom, paint);
        }
    }
}
