package com.ixratia.boss.utils;

import java.util.List;

/**
 * Counts and view types for list adapters whose data rows are followed by footer rows; a footer
 * row has the load-more type -5 of BaseListAdapter. Without a footer count there is one footer.
 */
public class AdapterHelper {

    private static final int TYPE_LOAD_MORE = -5;

    public static int getItemCountInner(List<?> list) {
        return getItemCountInner(list, 1);
    }

    public static int getItemCountInner(List<?> list, int footerCount) {
        return (list == null ? 0 : list.size()) + footerCount;
    }

    public static int getItemViewTypeInner(List<?> list, int position, int itemType) {
        return getItemViewTypeInner(list, position, itemType, 1);
    }

    public static int getItemViewTypeInner(List<?> list, int position, int itemType, int footerCount) {
        int size = list == null ? 0 : list.size();
        return position < size ? itemType : TYPE_LOAD_MORE;
    }
}
