/*
 * Sorts songs by pv, highest first, with equal pv comparing as 0. The SongRepository argument is
 * ignored.
 */
package com.evrorix.taodi.store;

import java.util.Comparator;

import com.evrorix.taodi.model.SearchItem;

class PvComparator implements Comparator<SearchItem> {

    PvComparator(SongRepository s) {
    }

    @Override
    public int compare(SearchItem a, SearchItem b) {
        if (a.getPv() < b.getPv()) {
            return 1;
        } else if (a.getPv() > b.getPv()) {
            return -1;
        }
        return 0;
    }

}
