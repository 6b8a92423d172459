/*
 * Plain counter record: entity type and ids, a count type with an int value, a key and timestamps.
 */
package com.ixratia.boss.entity;

public class CompanyDbCounter {
	public String id;
	public String entity_type;
	public String entity_id;
	public String entity_id_old;
	public String count_type;
	public int value;
	public String key;
	public String created_at;
	public String updated_at;
}
