/*
 * Plain counter record for an entity, with a general value plus pv, favorite, comment and view
 * counts.
 */
package com.ixratia.boss.entity;

public class Counter {

	public int id;
	public String entity_type;
	public int entity_id;
	public String count_type;
	public int value;
	public int pv;
	public int favorite;
	public int comment;
	public int view_count;
}
