// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: the game role reported to the channel.
package com.quicksdk.entity;

/**
 * A plain holder of seventeen string setters, of which only role id, server id, role name and
 * create time can be read back.
 */
public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, roleCreateTime, gameUserLevel, vipLevel,
            gameBalance, partyName, partyId, gameRoleGender, gameRolePower, partyRoleId, partyRoleName,
            professionId, profession, friendlist;

    public void setServerID(String v) { serverID = v; }
    public void setServerName(String v) { serverName = v; }
    public void setGameRoleName(String v) { gameRoleName = v; }
    public void setGameRoleID(String v) { gameRoleID = v; }
    public void setRoleCreateTime(String v) { roleCreateTime = v; }
    public void setGameUserLevel(String v) { gameUserLevel = v; }
    public void setVipLevel(String v) { vipLevel = v; }
    public void setGameBalance(String v) { gameBalance = v; }
    public void setPartyName(String v) { partyName = v; }
    public void setPartyId(String v) { partyId = v; }
    public void setGameRoleGender(String v) { gameRoleGender = v; }
    public void setGameRolePower(String v) { gameRolePower = v; }
    public void setPartyRoleId(String v) { partyRoleId = v; }
    public void setPartyRoleName(String v) { partyRoleName = v; }
    public void setProfessionId(String v) { professionId = v; }
    public void setProfession(String v) { profession = v; }
    public void setFriendlist(String v) { friendlist = v; }

    public String getGameRoleID() { return gameRoleID; }
    public String getServerID() { return serverID; }
    public String getGameRoleName() { return gameRoleName; }
    public String getRoleCreateTime() { return roleCreateTime; }
}
