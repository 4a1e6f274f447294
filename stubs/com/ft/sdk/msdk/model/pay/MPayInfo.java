// Stand-in for FTGameSDK's payment order (channel billing), which no registry here serves: the
// setters the YIYOU adapter calls, and getters so tests can read back what was sent.
package com.ft.sdk.msdk.model.pay;

/** One order handed to FTGameSDK.pay. */
public class MPayInfo {
    private float dmoney;
    private String doid;
    private String drid;
    private String drname;
    private int drlevel;
    private String dsid;
    private String dsname;
    private String productName;
    private String roleType;
    private String roleGender;
    private String partyId;
    private String partyName;
    private String partyRank;
    private int productNum;
    private String productId;
    private String productDesc;
    private String dext;

    public void setDmoney(float dmoney) { this.dmoney = dmoney; }

    public float getDmoney() { return dmoney; }

    public void setDoid(String doid) { this.doid = doid; }

    public String getDoid() { return doid; }

    public void setDrid(String drid) { this.drid = drid; }

    public void setDrname(String drname) { this.drname = drname; }

    public void setDrlevel(int drlevel) { this.drlevel = drlevel; }

    public int getDrlevel() { return drlevel; }

    public void setDsid(String dsid) { this.dsid = dsid; }

    public void setDsname(String dsname) { this.dsname = dsname; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setRoleType(String roleType) { this.roleType = roleType; }

    public void setRoleGender(String roleGender) { this.roleGender = roleGender; }

    public void setPartyId(String partyId) { this.partyId = partyId; }

    public void setPartyName(String partyName) { this.partyName = partyName; }

    public void setPartyRank(String partyRank) { this.partyRank = partyRank; }

    public void setProductNum(int productNum) { this.productNum = productNum; }

    public int getProductNum() { return productNum; }

    public void setProductId(String productId) { this.productId = productId; }

    public String getProductId() { return productId; }

    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

    public void setDext(String dext) { this.dext = dext; }

    public String getDext() { return dext; }
}
