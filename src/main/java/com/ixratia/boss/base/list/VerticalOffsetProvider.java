/*
 * Contract for any object that can report one integer vertical offset.
 */
package com.ixratia.boss.base.list;

public interface VerticalOffsetProvider {
    int getVerticalOffset();
}
