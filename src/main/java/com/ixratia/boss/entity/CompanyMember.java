/*
 * Plain holder for a company member's contact fields and an int is_valid flag.
 */
package com.ixratia.boss.entity;

public class CompanyMember {
	
	public String cid;
	public String name;
	public String position;
	public String phone;
	public String weixin;
	public String companyName;
	public int is_valid;

}
