/*
 * Integer codes for what triggered a list load, checked only at source level.
 */
package com.ixratia.boss.entity.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageEventType {
    int PAGEEVENT_REFRESH = 0;
    int PAGEEVENT_LOAD_MORE = 1;
    int PAGEEVENT_SCROLL_DOWN = 2;
}
