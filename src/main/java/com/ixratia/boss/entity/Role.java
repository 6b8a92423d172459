/*
 * A role record: id, name, description and a linked Server that holds only a title.
 */
package com.ixratia.boss.entity;

public class Role {
	public int id;
	public String name;
	public String description;
	public Server server;
}
