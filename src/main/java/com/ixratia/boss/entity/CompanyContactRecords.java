/*
 * Plain record linking a company, a user, an editing user and an institution, with created and
 * updated timestamps as strings.
 */
package com.ixratia.boss.entity;

public class CompanyContactRecords {
	
	public String id;
	public String company_id;
	public String user_id;
	public String user_id_edited;
	public String institution_id;
	public String created_at;
	public String updated_at;

}
