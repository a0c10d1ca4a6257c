/*
 * Letter grouping for the indexed list. sortByLetter tags each item from the first character of
 * sortField, then sorts by tag. getTags then gives the per-row tag list that the decorations and
 * SideBar read. Call getTags after sorting so its order matches the list.
 */
package com.evrorix.taodi.lib.groupindex.sort;

import com.evrorix.taodi.lib.groupindex.bean.BaseItem;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tags items with the upper-case first letter of a field and sorts them by it, A to Z, then "#".
 * Chinese characters use the first letter of their pinyin. Anything else is tagged "#".
 */
public abstract class LetterSortHelper<T extends BaseItem> {

    /**
     * The text whose first character decides the item's letter.
     */
    public abstract String sortField(T item);

    /**
     * Sets each item's tag and sorts the list in place. Items with the same tag keep their order.
     */
    public void sortByLetter(List<T> list) {
        for (T item : list) {
            // Every item is tagged before sorting, because the comparator reads the tags. letterOf
            // never returns null.
            item.setTag(letterOf(sortField(item)));
        }
        // Collections.sort is stable, so items with equal tags keep their input order.
        Collections.sort(list, new TagComparator<T>());
    }

    /**
     * The items' tags in list order.
     */
    public List<String> getTags(List<T> list) {
        List<String> tags = new ArrayList<>();
        for (T item : list) {
            tags.add(item.getTag());
        }
        return tags;
    }

    private static String letterOf(String text) {
        // A null or empty field goes to the "#" group.
        if (text == null || text.isEmpty()) {
            return "#";
        }
        char c = text.charAt(0);
        // Latin letters are used directly and upper-cased, so "apple" and "Apple" both give "A".
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        // Null or empty for characters that are not Chinese.
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
        // Only the first reading of a character with several pinyin readings is used.
        if (pinyins != null && pinyins.length > 0
                && pinyins[0] != null && !pinyins[0].isEmpty()) {
            char first = Character.toUpperCase(pinyins[0].charAt(0));
            // Guards against a reading that does not start with A to Z, which then falls through
            // to "#".
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }

    /**
     * A to Z by tag, "#" last.
     */
    private static class TagComparator<T extends BaseItem> implements Comparator<T> {

        @Override
        public int compare(T a, T b) {
            // "#" is tested first, so it sorts after the letters. String order alone would put it
            // before "A".
            boolean aOther = "#".equals(a.getTag());
            boolean bOther = "#".equals(b.getTag());
            if (aOther && bOther) {
                return 0;
            } else if (aOther) {
                return 1;
            } else if (bOther) {
                return -1;
            }
            // Both tags are single letters A to Z here, so this is plain alphabetical order. For
            // tags B, #, A the result is A, B, #.
            return a.getTag().compareTo(b.getTag());
        }
    }
}
