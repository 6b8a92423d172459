/*
 * Flag values for next-page fields: 1 means more pages follow, 0 none.
 */
package com.ixratia.boss.entity.base;

public @interface HasNextPage {
    int HAS_NEXT_PAGE = 1;
    int NO_NEXT_PAGE = 0;
}
