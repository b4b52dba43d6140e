/*
 * Holds one judgment-debtor record, either a company or a person, as Gson builds it from a JSON
 * object. Each @SerializedName ties a public field to a capitalised JSON key, and each field also
 * has a plain getter and setter that read or write it with no checks. Most values stay strings
 * exactly as received, dates and amounts included, while id and type are ints. The class
 * implements Serializable, so a filled instance can go through Java serialization whole.
 */
package com.belratia.gxbao.CreditInfoModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *   失信被执行人
 */

public class NoCreditCompany implements Serializable {
    /**
     * Gson sets a field only when its key is present, so a missing ID leaves 0 and any missing
     * string key leaves null.
     */
    @SerializedName("ID")
    public int id;                 //编号
    /**
     * Kept as the raw int code, and nothing here limits it to 1 or 2, so any other number from the
     * JSON passes through getType unchanged.
     */
    @SerializedName("Type")
    public int type;               // 1 =企业； 2=个人
    @SerializedName("ExecutedName")
    public String executedName;    //被执行人的姓名/名称
    @SerializedName("InstitutionCode")
    public String institutionCode; //组织机构代码/身份证码(企业在工商注册 后，组织机构会同步生成一个组织机构代码，身份证用 于身份的认证的一个号码。)
    @SerializedName("PersonName")
    public String personName;      //法定代表人/负责人
    @SerializedName("LawCourt")
    public String lawCourt;        //执行法院
    @SerializedName("Province")
    public String province;        //省份
    @SerializedName("ExecutedNum")
    public String executedNum;     //执行依据文号
    /**
     * Kept as the received string with no date parsing, so whatever format the JSON uses is passed
     * on as is.
     */
    @SerializedName("CaseTime")
    public String caseTime;        //立案时间
    @SerializedName("CaseNum")
    public String caseNum;         //案号
    /**
     * Read from its own key, ExecutedCourt, independently of LawCourt above, so the two can hold
     * different text and each has its own getter.
     */
    @SerializedName("ExecutedCourt")
    public String executedCourt;   //执行法院
    @SerializedName("MainDuty")
    public String mainDuty;        //生效法律文书确定的义务
    @SerializedName("PerformSituation")
    public String performSituation;//履行情况
    @SerializedName("Performed")
    public String performed;       //已履行部分
    @SerializedName("NotPerform")
    public String notPerform;      //未履行部分
    @SerializedName("CaseSituation")
    public String caseSituation;   //案件状态
    @SerializedName("PublicTime")
    public String publicTime;      //发布日期
    /**
     * The JSON key DownloadTime fills the field named UpdateTime, so getUpdateTime returns
     * whatever arrives under DownloadTime, and renaming either side breaks that link.
     */
    @SerializedName("DownloadTime")
    public String UpdateTime;      //更新时间


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExecutedName() {
        return executedName;
    }

    public void setExecutedName(String executedName) {
        this.executedName = executedName;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getLawCourt() {
        return lawCourt;
    }

    public void setLawCourt(String lawCourt) {
        this.lawCourt = lawCourt;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getExecutedNum() {
        return executedNum;
    }

    public void setExecutedNum(String executedNum) {
        this.executedNum = executedNum;
    }

    public String getCaseTime() {
        return caseTime;
    }

    public void setCaseTime(String caseTime) {
        this.caseTime = caseTime;
    }

    public String getCaseNum() {
        return caseNum;
    }

    public void setCaseNum(String caseNum) {
        this.caseNum = caseNum;
    }

    public String getExecutedCourt() {
        return executedCourt;
    }

    public void setExecutedCourt(String executedCourt) {
        this.executedCourt = executedCourt;
    }

    public String getMainDuty() {
        return mainDuty;
    }

    public void setMainDuty(String mainDuty) {
        this.mainDuty = mainDuty;
    }

    public String getPerformSituation() {
        return performSituation;
    }

    public void setPerformSituation(String performSituation) {
        this.performSituation = performSituation;
    }

    public String getPerformed() {
        return performed;
    }

    public void setPerformed(String performed) {
        this.performed = performed;
    }

    public String getNotPerform() {
        return notPerform;
    }

    public void setNotPerform(String notPerform) {
        this.notPerform = notPerform;
    }

    public String getCaseSituation() {
        return caseSituation;
    }

    public void setCaseSituation(String caseSituation) {
        this.caseSituation = caseSituation;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    /**
     * Assigns the capitalised field directly, and because the parameter name differs only in case,
     * no this prefix is needed.
     */
    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
