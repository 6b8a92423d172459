package com.ixratia.boss.entity;

/**
 * The author of a post in the older lists; no screen reads its fields.
 */
public class Author {
}
