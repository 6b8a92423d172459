/*
 * Source-retained int constants for a two-way toggle, 0 for off and 1 for on, sent as the state in
 * like and favourite requests.
 */
package com.ixratia.boss.module.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ToggleState {
    int STATE_OFF = 0;
    int STATE_ON = 1;
}
