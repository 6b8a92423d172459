/*
 * Holds one flag telling whether an item has been read.
 */
package com.ixratia.boss.entity;

public class Read {
    public boolean is_read;

}
