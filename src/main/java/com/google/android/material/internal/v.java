package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.annotation.RestrictTo;

/**
 * ImageButton that keeps the visibility its callers asked for apart from the visibility applied
 * internally.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class v extends ImageButton {

    /**
     * Visibility last set from outside, kept apart from internal visibility changes.
     */
    private int a_4;

    public v(Context context) {
        this(context, null);
    }

    public v(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public v(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        a_4 = getVisibility();
    }

    public final int getUserSetVisibility() {
        return a_4;
    }

    /**
     * Always applies the visibility, but records it only when fromUser is true, so internal hide
     * and show calls leave the recorded value alone.
     */
    public final void internalSetVisibility(int visibility, boolean fromUser) {
        super.setVisibility(visibility);
        if (fromUser) {
            a_4 = visibility;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        internalSetVisibility(visibility, true);
    }
}
