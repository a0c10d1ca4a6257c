package com.evrorix.taodi.indexbar;

/**
 * Receives touches on the side index bar.
 */
public interface IndexTouchListener {
    /**
     * The finger is on letter. position is the first list position with that tag, or -1.
     */
    void onTouch(String letter, int position);

    /**
     * The finger left the bar.
     */
    void onTouchEnd();
}
