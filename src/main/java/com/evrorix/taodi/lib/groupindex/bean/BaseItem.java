/*
 * The tag stays null until LetterSortHelper.sortByLetter sets it.
 */
package com.evrorix.taodi.lib.groupindex.bean;

/**
 * A list item with a group tag. The sorter sets the tag and the list reads it.
 */
public class BaseItem {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
