package com.yy.sdk.listener;

/** One payment order as the game places it. */
public class PayParam {
    /** Amount as decimal text, e.g. "6.00". */
    public String money;
    /** Pass-through data; the channel adapter uses it as the order id. */
    public String attach;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverid;
    public String serverName;
    public String productName;
    public String productDesc;
}
