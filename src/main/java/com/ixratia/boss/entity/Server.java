/*
 * Holds only a title; a Role points to one through its server field.
 */
package com.ixratia.boss.entity;

public class Server {
	public String title;
}
