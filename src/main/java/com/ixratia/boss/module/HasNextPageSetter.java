/*
 * Callback contract for telling an implementer whether another page of results exists.
 */
package com.ixratia.boss.module;

public interface HasNextPageSetter {
    void setHasNextPage(boolean hasNextPage);
}
