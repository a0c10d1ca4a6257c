/*
 * Reserves a band above each group's first row in getItemOffsets, then paints the band and the
 * group's tag in onDraw, under the rows. Group starts come from isGroupStart, which
 * DividerDecoration also uses, so headers and dividers agree on where groups split. Sizes are
 * given in dp and converted with the context's density.
 */
package com.evrorix.taodi.lib.groupindex.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Draws a header band with the group's tag above the first row of each group. The tag list is
 * kept by reference and read at layout and draw time, one tag per row.
 */
public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint bandPaint;
    private final Paint textPaint;
    private List<String> tags;
    private int groupHeaderHeight;
    private int groupHeaderLeftPadding;

    public GroupHeaderDecoration(Context context) {
        // Kept so the setters can convert dp later. With density 2.75, the default 30 dp height
        // becomes 82 px after truncation.
        density = context.getResources().getDisplayMetrics().density;
        groupHeaderHeight = (int) (30 * density);
        groupHeaderLeftPadding = (int) (20 * density);
        bandPaint = new Paint();
        bandPaint.setColor(0xFFEEEEEE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF666666);
        // 14 sp, which follows the user's font scale as well as the density.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public GroupHeaderDecoration setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public GroupHeaderDecoration setGroupHeaderHeight(int dp) {
        this.groupHeaderHeight = (int) (dp * density);
        return this;
    }

    public GroupHeaderDecoration setGroupHeaderLeftPadding(int dp) {
        this.groupHeaderLeftPadding = (int) (dp * density);
        return this;
    }

    /**
     * True when the row at position starts a group. False for positions outside the tag list.
     */
    static boolean isGroupStart(List<String> tags, int position) {
        // NO_POSITION comes for rows being removed. Positions past the tag list's end get no
        // header.
        if (tags == null || position == RecyclerView.NO_POSITION || position >= tags.size()) {
            return false;
        }
        // Compares each tag with the one before it. For tags [A, A, B], positions 0 and 2 start
        // groups.
        return position == 0 || !tags.get(position).equals(tags.get(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isGroupStart(tags, position)) {
            // Exactly the band's height, so the band fills the space above the row.
            outRect.top = groupHeaderHeight;
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isGroupStart(tags, position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band's bottom is the row's top less its top margin, and its top is one band
            // height higher, inside the reserved offset.
            float bottom = child.getTop() - params.topMargin;
            float top = bottom - groupHeaderHeight;
            c.drawRect(left, top, right, bottom, bandPaint);
            String tag = tags.get(position);
            // A null tag still gets its band, just without text.
            if (tag != null) {
                // Baseline that centres the text vertically in the band.
                float baseline = top + groupHeaderHeight / 2f - (fm.ascent + fm.descent) / 2f;
                // The text is left-aligned at the padding from the list's left padding.
                c.drawText(tag, left + groupHeaderLeftPadding, baseline, textPaint);
            }
        }
    }
}
