/*
 * Holds one entry from an enterprise tax anomaly list as Gson maps it from JSON. Each public field
 * is tied to a capitalised key by @SerializedName and mirrored by a getter and setter that neither
 * check nor convert. Only id is numeric; every other value, dates and the source link included, is
 * kept as the raw string received, and no parsing happens in this class.
 */
package com.belratia.gxbao.CreditInfoModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 企业税务异常名录
 */

public class TaxBreakerMD implements Serializable {

    /**
     * Defaults to 0 when the ID key is missing, since Gson leaves unset fields at their Java
     * defaults.
     */
    @SerializedName("ID")
    public int id;
    @SerializedName("TaxPlayer")
    public String taxPlayer;
    /**
     * Filled from TaxPlayerID, separately from OrganizationCode below; both are plain strings, and
     * nothing here checks that either is present.
     */
    @SerializedName("TaxPlayerID")
    public String taxPlayerID;
    @SerializedName("OrganizationCode")
    public String organizationCode;
    @SerializedName("Address")
    public String address;
    @SerializedName("ManagerInfo")
    public String managerInfo;
    @SerializedName("FinanceManager")
    public String financeManager;
    @SerializedName("Agency")
    public String agency;
    @SerializedName("CaseType")
    public String caseType;
    @SerializedName("MainContent")
    public String mainContent;
    /**
     * Stored exactly as the PubDate string in the JSON, with no date format assumed or checked.
     */
    @SerializedName("PubDate")
    public String pubDate;
    /**
     * Kept as an unvalidated string, and nothing in this class checks that it is a well-formed URL
     * before getOriginUrl returns it.
     */
    @SerializedName("OriginUrl")
    public String originUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaxPlayer() {
        return taxPlayer;
    }

    public void setTaxPlayer(String taxPlayer) {
        this.taxPlayer = taxPlayer;
    }

    public String getTaxPlayerID() {
        return taxPlayerID;
    }

    public void setTaxPlayerID(String taxPlayerID) {
        this.taxPlayerID = taxPlayerID;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getManagerInfo() {
        return managerInfo;
    }

    public void setManagerInfo(String managerInfo) {
        this.managerInfo = managerInfo;
    }

    public String getFinanceManager() {
        return financeManager;
    }

    public void setFinanceManager(String financeManager) {
        this.financeManager = financeManager;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
