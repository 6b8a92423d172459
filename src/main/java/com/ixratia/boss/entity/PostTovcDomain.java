/*
 * Links post_tovc_id to domain_id, with every field kept as a string.
 */
package com.ixratia.boss.entity;

public class PostTovcDomain {
	public String domain_id, updated_at, post_tovc_id, user_id_edited, user_id, created_at, id;
}
