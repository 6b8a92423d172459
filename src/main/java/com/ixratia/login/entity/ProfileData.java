/*
 * Public fields of the current user's profile, carried in Profile.data and handed to
 * ILogin.onProfileSuccess. Besides contact fields, it holds investor application and audit state.
 */
package com.ixratia.login.entity;

public class ProfileData {

  public String commonEmail;
  public String uid;
  public String name;
  public int position;
  public String phone;
  public String avatar;
  public int rolesValue;
  public boolean manageMulti;// 是否开户多账号管理
  public long startupCid;
  public String companyName;
  public String investorEntityId;// 投资机构公司id
  public String investorEntityName;// 投资机构公司名称
  public int auditInvestorRole;// 投资人身份
  public String auditInvestorEntityName;// 申请的投资机构名字
  public int auditStatus;
  public String investorRefuseMsg;// 拒绝的理由
  /**
   * Starts at Integer.MIN_VALUE instead of 0, so a status that was never assigned can be told
   * apart from a status of 0.
   */
  public int investorAuditStatus = Integer.MIN_VALUE;// 认证的状态
  public String investorPosition;// 投资人职位
  public String brief;// 投资人简介
  public int investorRole;
  public String weixin;// 微信号
  public String positionDetail;

  public static final class USPosition {

    public static final int START_101 = 101;
    public static final int START_102 = 102;
  }
}
