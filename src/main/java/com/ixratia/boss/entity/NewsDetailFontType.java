/*
 * Four font size choices for news detail pages, with ordinals 0 to 3 in the order s, m, l, ml.
 */
package com.ixratia.boss.entity;

/**
 * 字体
 *
 */
public enum NewsDetailFontType {
    s,
    m,
    l,
    ml
}
