/*
 * Holds one role event that the game reports, with getters and setters that do no checks. The
 * numbers default to 0 and the strings to null when never set. The event type and id say which
 * event is reported. DemoRun sends three events: role_register and role_login with id 0, and
 * role_other_behave with id 2005. toString prints every field.
 */
package xp.juhe.base.info;

/**
 * 游戏上报的角色及事件信息
 */
public class XPRoleInfo {
    private int userId;          // 用户id
    private int serverId;        // 区服id
    private String serverName;   // 区服名称
    private int roleId;          // 角色id
    private String roleName;     // 角色名称
    private int roleLevel;       // 角色等级
    /**
     * DemoRun never sets vip, so it reports 0.
     */
    private int vip;             // vip等级
    /**
     * A long of seconds. DemoRun passes System.currentTimeMillis() / 1000.
     */
    private long roleCreateTime; // 角色创建时间（秒）
    private String eventType;    // 事件类型，如 role_login、role_register、role_other_behave
    /**
     * DemoRun sets 0 for register and login and 2005 for role_other_behave.
     */
    private int eventId;         // 事件id
    /**
     * Null unless set; DemoRun sets neither name nor data.
     */
    private String eventName;    // 事件名称
    private String eventData;    // 事件数据

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    @Override
    public String toString() {
        // Plain joining; null strings appear as "null".
        return "XPRoleInfo{userId=" + userId + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", vip=" + vip + ", roleCreateTime=" + roleCreateTime + ", eventType=" + eventType
                + ", eventId=" + eventId + ", eventName=" + eventName + ", eventData=" + eventData + "}";
    }
}
