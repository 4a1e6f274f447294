// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: an order sent to the channel's billing.
package com.quicksdk.entity;

public class OrderInfo {
    private String cpOrderID, goodsName, goodsID, goodsDesc, extrasParams;
    private int count;
    private double amount, price;

    public void setCpOrderID(String v) { cpOrderID = v; }
    public void setGoodsName(String v) { goodsName = v; }
    public void setCount(int v) { count = v; }
    public void setAmount(double v) { amount = v; }
    public void setGoodsID(String v) { goodsID = v; }
    public void setGoodsDesc(String v) { goodsDesc = v; }
    public void setPrice(double v) { price = v; }
    public void setExtrasParams(String v) { extrasParams = v; }

    public String getCpOrderID() { return cpOrderID; }
    public double getAmount() { return amount; }
    public String getGoodsID() { return goodsID; }
    public String getExtrasParams() { return extrasParams; }
}
