package com.ixratia.boss.entity;

/**
 * One experiment entry of ABTest; no screen reads its fields.
 */
public class ABTestData {
}
