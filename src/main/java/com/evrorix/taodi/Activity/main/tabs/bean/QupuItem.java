/*
 * Pairs one search result with the group tag inherited from BaseItem, so it can be letter-sorted
 * and shown by name.
 */
package com.evrorix.taodi.Activity.main.tabs.bean;

import com.evrorix.taodi.lib.groupindex.bean.BaseItem;
import com.evrorix.taodi.model.SearchItem;

/**
 * A row of the grouped list. Wraps one SearchItem.
 */
public class QupuItem extends BaseItem {
    private final SearchItem qupu;

    public QupuItem(SearchItem qupu) {
        this.qupu = qupu;
    }

    public SearchItem getQupu() {
        return qupu;
    }
}
