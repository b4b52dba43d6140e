/*
 * Wraps a CompanyInfoMD together with five integer counters, all filled by Gson from capitalised
 * keys. The counters are primitive ints, so a missing key leaves 0, and zero cannot be told apart
 * from absence. companyInfo stays null when CompanyInfo is missing.
 */
package com.belratia.gxbao.CreditInfoModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditInfoMD implements Serializable{

    public Long _id;

    /**
     * This nested object is parsed with CompanyInfoMD's own key mapping, so its int fields default
     * to 0 inside it.
     */
    @SerializedName("CompanyInfo")
    public CompanyInfoMD companyInfo;//公司属性

    @SerializedName("NoCreditCount")
    public int noCreditCount;

    @SerializedName("OpenCaseCount")
    public int openCaseCount;

    @SerializedName("WenShuCount")
    public int wenShuCount;

    @SerializedName("PatentCount")
    public int patentCount;

    @SerializedName("TaxBreakerCount")
    public int taxBreakerCount;

    public int getPatentCount() {
        return patentCount;
    }

    public void setPatentCount(int patentCount) {
        this.patentCount = patentCount;
    }

    public int getTaxBreakerCount() {
        return taxBreakerCount;
    }

    public void setTaxBreakerCount(int taxBreakerCount) {
        this.taxBreakerCount = taxBreakerCount;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public CompanyInfoMD getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfoMD companyInfo) {
        this.companyInfo = companyInfo;
    }

    public int getWenShuCount() {
        return wenShuCount;
    }

    public void setWenShuCount(int wenShuCount) {
        this.wenShuCount = wenShuCount;
    }

    public int getNoCreditCount() {
        return noCreditCount;
    }

    public void setNoCreditCount(int noCreditCount) {
        this.noCreditCount = noCreditCount;
    }

    public int getOpenCaseCount() {
        return openCaseCount;
    }

    public void setOpenCaseCount(int openCaseCount) {
        this.openCaseCount = openCaseCount;
    }
}
