/*
 * Holds one payment order that the game hands in, with getters and setters that do no checks. Ids
 * and level are int and default to 0 when never set. The amount stays text, so its format is never
 * checked here. toString prints every field, including those still null.
 */
package xp.juhe.base.info;

/**
 * 游戏传入的支付订单信息
 */
public class XPPayInfo {
    /**
     * An int, so DemoRun copies it from XPBean.currnentUserId.
     */
    private int userId;        // 用户id
    private String goodsId;    // 商品id
    private String goodsName;  // 商品名称
    /**
     * Kept as given, so "6.00" and "6" are different strings.
     */
    private String amount;     // 支付金额（元），如 "6.00"
    /**
     * DemoRun builds it as "game-" plus the current milliseconds, which makes each run unique.
     */
    private String tradeNo;    // 游戏订单号
    private int serverId;      // 区服id
    private String serverName; // 区服名称
    private int roleId;        // 角色id
    private String roleName;   // 角色名称
    private int roleLevel;     // 角色等级
    /**
     * Null until set. DemoRun never sets it, so toString shows sdkInfo=null.
     */
    private String sdkInfo;    // 渠道订单数据（JSON字符串，含 sdk_info），由SDK填入

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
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

    public String getSdkInfo() {
        return sdkInfo;
    }

    public void setSdkInfo(String sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public String toString() {
        // Plain string joining, so null strings print as "null" and do not throw.
        return "XPPayInfo{userId=" + userId + ", goodsId=" + goodsId + ", goodsName=" + goodsName
                + ", amount=" + amount + ", tradeNo=" + tradeNo + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", sdkInfo=" + sdkInfo + "}";
    }
}
