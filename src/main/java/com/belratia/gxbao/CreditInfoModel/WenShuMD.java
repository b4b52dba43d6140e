/*
 * Holds one court document record as Gson maps it from JSON, with each public field named like its
 * capitalised key and mirrored by an unchecked getter and setter. The numeric ids are ints, and
 * everything else, dates included, stays a raw string. The class is Serializable, so a filled
 * instance can be serialized whole.
 */
package com.belratia.gxbao.CreditInfoModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WenShuMD implements Serializable {

    /**
     * A numeric record ID, separate from the string DocID further down; both come from the same
     * JSON object under different keys, and a missing ID reads as 0.
     */
    @SerializedName("ID")
    public int ID;
    @SerializedName("Title")
    public String Title;
    @SerializedName("PubDate")
    public String PubDate;             //发布日期
    /**
     * Declared as an int, so a reply without EnterpriseID yields 0 rather than null.
     */
    @SerializedName("EnterpriseID")
    public int EnterpriseID;           //企业ID
    /**
     * The text comment on this annotation sits after it, so the annotation still applies to the
     * Html field on the next line, and the same holds for every annotation below.
     */
    @SerializedName("Html")             //网页链接
    public String Html;
    @SerializedName("CaseType")         //案件类型
    public String CaseType;
    /**
     * Kept as the received string, so no date format is enforced here.
     */
    @SerializedName("TrialDate")        //审判日期
    public String TrialDate;
    @SerializedName("TrialRound")       //审判轮次
    public String TrialRound;
    @SerializedName("CaseNum")          //案号
    public String CaseNum;
    @SerializedName("Court")            //法院
    public String Court;
    @SerializedName("Appellor")         //上诉人
    public String Appellor;
    @SerializedName("Reason")           //原因
    public String Reason;
    @SerializedName("DocID")            //文档ID
    public String DocID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPubDate() {
        return PubDate;
    }

    public void setPubDate(String pubDate) {
        PubDate = pubDate;
    }

    public int getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(int enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getHtml() {
        return Html;
    }

    public void setHtml(String html) {
        Html = html;
    }

    public String getCaseType() {
        return CaseType;
    }

    public void setCaseType(String caseType) {
        CaseType = caseType;
    }

    public String getTrialDate() {
        return TrialDate;
    }

    public void setTrialDate(String trialDate) {
        TrialDate = trialDate;
    }

    public String getTrialRound() {
        return TrialRound;
    }

    public void setTrialRound(String trialRound) {
        TrialRound = trialRound;
    }

    public String getCaseNum() {
        return CaseNum;
    }

    public void setCaseNum(String caseNum) {
        CaseNum = caseNum;
    }

    public String getCourt() {
        return Court;
    }

    public void setCourt(String court) {
        Court = court;
    }

    public String getAppellor() {
        return Appellor;
    }

    public void setAppellor(String appellor) {
        Appellor = appellor;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getDocID() {
        return DocID;
    }

    public void setDocID(String docID) {
        DocID = docID;
    }
}
