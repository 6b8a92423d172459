/*
 * Source-retained int constants 1, 2 and 3 for feed, detail and search sources; the annotation
 * itself is dropped at compile time.
 */
package com.ixratia.boss.module.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContentSourceType {
    int SOURCE_FEED = 1;
    int SOURCE_DETAIL = 2;
    int SOURCE_SEARCH = 3;
}
