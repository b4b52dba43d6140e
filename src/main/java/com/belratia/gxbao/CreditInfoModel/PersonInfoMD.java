/*
 * Holds one person's identity and dispute summary as Gson maps it from JSON keys matching the
 * capitalised field names. Each field has a plain getter and setter, and the class is Serializable
 * so an instance can be serialized whole.
 */
package com.belratia.gxbao.CreditInfoModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 个人身份征信信息
 */

public class PersonInfoMD implements Serializable {
    @SerializedName("PersonID")
    public int PersonID;

    @SerializedName("PersonName")
    public String PersonName;      //姓名

    @SerializedName("Sex")
    public String Sex;             //性别

    @SerializedName("IdentifyNum")
    public String IdentifyNum;     //身份证号码

    @SerializedName("IDType")
    public String IDType;          //户口类型

    /**
     * BigDecimal lets Gson keep the decimal amount as written, so 12.35 stays exactly 12.35 rather
     * than becoming a nearest double; the field is null when the key is absent.
     */
    @SerializedName("NetAssets")
    public BigDecimal NetAssets;   //净资产/万

    @SerializedName("DebtDisputes")
    public BigDecimal DebtDisputes;//债务纠纷金额/万

    /**
     * A count kept as an int, so a missing DisputTimes key leaves 0, which cannot be told apart
     * from a real zero.
     */
    @SerializedName("DisputTimes")
    public int DisputTimes;        //纠纷次数

    public int getPersonID() {
        return PersonID;
    }

    public void setPersonID(int personID) {
        PersonID = personID;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getIdentifyNum() {
        return IdentifyNum;
    }

    public void setIdentifyNum(String identifyNum) {
        IdentifyNum = identifyNum;
    }

    public String getIDType() {
        return IDType;
    }

    public void setIDType(String IDType) {
        this.IDType = IDType;
    }

    public BigDecimal getNetAssets() {
        return NetAssets;
    }

    public void setNetAssets(BigDecimal netAssets) {
        NetAssets = netAssets;
    }

    public BigDecimal getDebtDisputes() {
        return DebtDisputes;
    }

    public void setDebtDisputes(BigDecimal debtDisputes) {
        DebtDisputes = debtDisputes;
    }

    public int getDisputTimes() {
        return DisputTimes;
    }

    public void setDisputTimes(int disputTimes) {
        DisputTimes = disputTimes;
    }
}
