/*
 * Wraps a single String field named bp, with no behaviour.
 */
package com.ixratia.boss.entity;

public class SimpleString {

    public String bp;
}
