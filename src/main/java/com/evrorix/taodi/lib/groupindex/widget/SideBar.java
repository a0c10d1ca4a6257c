/*
 * Draws indexArray top to bottom in equal slots and maps a touch's height to one slot. It reports
 * that slot's letter with the first row whose tag equals it, looked up in the tag list given with
 * the listener. Rows come from LetterSortHelper tags, which are only A to Z or "#", so the first
 * slot's "*" finds no row and reports -1.
 */
package com.evrorix.taodi.lib.groupindex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evrorix.taodi.indexbar.IndexTouchListener;

import java.util.List;

/**
 * A vertical index bar of letters. Touching a letter reports it with the first list position
 * whose tag equals it.
 */
public class SideBar extends View {
    /**
     * The first slot has no letter of its own; callers may relabel it.
     */
    public String[] indexArray = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Centre-aligned, so drawText's x is the middle of the bar.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> tags;
    private IndexTouchListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 sp, scaled by density and the user's font size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Both are kept by reference. tags holds one tag per list row.
     */
    public void setOnSideBarTouchListener(List<String> tags, IndexTouchListener listener) {
        // Set together, so a touch always sees the tag list that matches its listener.
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every slot has the same height. With a 560 px bar and 28 entries, each slot is 20 px
        // tall.
        float slotHeight = getHeight() / (float) indexArray.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < indexArray.length; i++) {
            // Baseline that centres the text vertically in its slot.
            float baseline = slotHeight * i + slotHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(indexArray[i], x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is still consumed when there is no listener, so it does not reach views behind
        // the bar.
        if (listener == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The slot is the share of the height times the count, truncated. With height 560
                // and y 100, 100 / 560 * 28 = 5, which is "E". Moves above or below the bar give
                // out-of-range indexes that are clamped to "*" or "#".
                int index = (int) (event.getY() / getHeight() * indexArray.length);
                if (index < 0) {
                    index = 0;
                } else if (index > indexArray.length - 1) {
                    index = indexArray.length - 1;
                }
                String letter = indexArray[index];
                // indexOf gives the first matching row, which is where the group starts in a
                // sorted list, or -1 when no row has that letter.
                int position = tags == null ? -1 : tags.indexOf(letter);
                listener.onTouch(letter, position);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchEnd();
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the following MOVE and UP events coming to
        // this view.
        return true;
    }
}
