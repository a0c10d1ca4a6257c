/*
 * Supplies LetterSortHelper with the key that song items are sorted and tagged by: the name of the
 * wrapped SearchItem.
 */
package com.evrorix.taodi.Activity.tabs;

import com.evrorix.taodi.Activity.main.tabs.bean.QupuItem;
import com.evrorix.taodi.lib.groupindex.sort.LetterSortHelper;

class QupuSorter extends LetterSortHelper<QupuItem> {
    final HotQupuFragment fragment;

    QupuSorter(HotQupuFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public String sortField(QupuItem item) {
        // The name drives both the order from sortByLetter and the tags from getTags.
        return item.getQupu().getQupuName();
    }
}
