package com.ixratia.db;

/**
 * 通过 {@link OrmDatabase} 存取的实体的基类。
 */
public class OrmEntity {
}
