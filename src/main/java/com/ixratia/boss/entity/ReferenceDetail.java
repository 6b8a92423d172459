/*
 * Reference detail with string ids and text, its Post, CompanyInfo, audio list and PostTovcDomain
 * links.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class ReferenceDetail {
	public String user_id, updated_at, content, bp, user_id_edited, state, create_at, id, post_id;
	public List<PostTovcDomain> post_tovc_domain;
	public String published_at;
	public Post post;
	public CompanyInfo company_info;
	public List<AudioDetail> audios;
}
