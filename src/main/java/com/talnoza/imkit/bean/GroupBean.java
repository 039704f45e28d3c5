package com.talnoza.imkit.bean;

/**
 * 群组列表适配器实体对象
 * */
public class GroupBean {

  /** 群号ID */
  public String groupId;
  /** 群名称 */
  public String groupName;
  /** 群人数 */
  public int groupNumMember;
  /** 群代码 */
  public int groupCode;
  /** 群创建者 */
  public String groupCreator;
  /** 群类型 */
  public String groupType;
  /** 群冻结状态 */
  public String groupFrozenStatus;
  /** 群创建时间 */
  public String createTime;
  /** 群照片 */
  public String groupPhoto;
  /** 群是否屏蔽 */
  public boolean doNotDisturb;
  /** 群置顶时间 */
  public String groupTopTime;
  /** 群标签 */
  public String groupLabel;
  /** 群主ID */
  public String groupOwnerId;
  /** 群介绍 */
  public String groupIntroduction;
  /** 群解冻时间  */
  public String groupUnfrozenTime;
  /** 群安全密钥 */
  public String groupSecurityKey;
  /** 群验证方式 */
  public int joinAuthType;

}
