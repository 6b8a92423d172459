/*
 * Holds a start and an end int, with no check that start comes before end.
 */
package com.ixratia.boss.entity;

public class TabPoint {
    public int start;
    public int end;
}
