package com.ixratia.boss.entity;

/**
 * Plain holder for a single public integer named code.
 */
public class Code {
    public int code;
}
