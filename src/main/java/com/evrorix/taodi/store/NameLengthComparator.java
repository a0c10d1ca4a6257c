/*
 * Sorts songs by the length of their name, shortest first, with equal lengths comparing as 0.
 * Collections.sort is stable, so ties keep their input order. The SearchHistoryStore argument is
 * ignored.
 */
package com.evrorix.taodi.store;

import java.util.Comparator;

import com.evrorix.taodi.model.SearchItem;

class NameLengthComparator implements Comparator<SearchItem> {

    NameLengthComparator(SearchHistoryStore s) {
    }

    @Override
    public int compare(SearchItem a, SearchItem b) {
        int la = a.getQupuName().length();
        int lb = b.getQupuName().length();
        if (la == lb) {
            return 0;
        } else if (la < lb) {
            return -1;
        } else {
            return 1;
        }
    }

}
