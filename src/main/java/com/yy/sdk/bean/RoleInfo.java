package com.yy.sdk.bean;

/** A game role as the game reports it (ids, names, level, balance, vip, party, creation). */
public class RoleInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String roleCreateTime;
    public String roleBalance;
    public String partyName;
    public String vipLevel;
    /** True when the report is for a newly created role. */
    public boolean isCreateRole;
}
