/*
 * Sorts songs newest first: a larger created time sorts earlier, and equal times compare as 0. The
 * SongRepository argument is ignored.
 */
package com.evrorix.taodi.store;

import java.util.Comparator;

import com.evrorix.taodi.model.SearchItem;

class CreatedTimeComparator implements Comparator<SearchItem> {

    CreatedTimeComparator(SongRepository s) {
    }

    @Override
    public int compare(SearchItem a, SearchItem b) {
        if (a.getCreatedTime() < b.getCreatedTime()) {
            return 1;
        } else if (a.getCreatedTime() > b.getCreatedTime()) {
            return -1;
        }
        return 0;
    }

}
