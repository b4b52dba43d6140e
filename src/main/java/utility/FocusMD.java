/*
 * Holds one serializable record keyed by a Long _id, with a company name, an int company ID and
 * eight further int fields, and pairs each field with a public string constant spelled exactly
 * like that field. The constants and their static getters hand callers the field names as plain
 * strings, while the instance getters and setters read and write the values with no checks or
 * conversion.
 */
package utility;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so Java derives one from the class shape; adding,
 * removing or retyping a field changes it and stops older serialized instances from being read
 * back.
 */
public class FocusMD implements Serializable{
    /**
     * _id is a boxed Long, so it is null until set_id is called, while every int field below
     * defaults to 0.
     */
    public Long _id;
    public String companyName;
    public int companyID;
    public int companyInfo;
    public int personInfo;
    public int patentList;
    public int wenshuList;
    public int caselist;
    public int opencaseList;
    public int taxBreakerList;
    public int isChange;

    /**
     * Each value matches its field's name exactly, including the lower-case l in caselist;
     * TAXBREAKER is the only constant whose own name differs from the field, yet its value is
     * still taxBreakerList. Renaming a field without its constant breaks this pairing.
     */
    public final static String ID = "_id";
    public final static String COMPANYNAME = "companyName";
    public final static String COMPANYID = "companyID";
    public final static String COMPANYINFO = "companyInfo";
    public final static String PERSONINFO = "personInfo";
    public final static String PATENTLIST = "patentList";
    public final static String WENSHULIST = "wenshuList";
    public final static String CASELIST = "caselist";
    public final static String OPENCASELIST = "opencaseList";
    public final static String TAXBREAKER = "taxBreakerList";
    public final static String ISCHANGE = "isChange";

    /**
     * These static getters only return the constants above, so they can be called without an
     * instance.
     */
    public static String getID() {
        return ID;
    }

    public static String getCOMPANYNAME() {
        return COMPANYNAME;
    }

    public static String getCOMPANYID() {
        return COMPANYID;
    }

    public static String getCOMPANYINFO() {
        return COMPANYINFO;
    }

    public static String getPERSONINFO() {
        return PERSONINFO;
    }

    public static String getPATENTLIST() {
        return PATENTLIST;
    }

    public static String getWENSHULIST() {
        return WENSHULIST;
    }

    public static String getCASELIST() {
        return CASELIST;
    }

    public static String getOPENCASELIST() {
        return OPENCASELIST;
    }

    public static String getTAXBREAKER() {
        return TAXBREAKER;
    }

    public static String getISCHANGE() {
        return ISCHANGE;
    }

    /**
     * get_id and set_id keep the field's underscore, and get_id returns null until an id is set.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public int getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(int companyInfo) {
        this.companyInfo = companyInfo;
    }

    public int getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(int personInfo) {
        this.personInfo = personInfo;
    }

    public int getPatentList() {
        return patentList;
    }

    public void setPatentList(int patentList) {
        this.patentList = patentList;
    }

    public int getWenshuList() {
        return wenshuList;
    }

    public void setWenshuList(int wenshuList) {
        this.wenshuList = wenshuList;
    }

    public int getCaselist() {
        return caselist;
    }

    public void setCaselist(int caselist) {
        this.caselist = caselist;
    }

    public int getOpencaseList() {
        return opencaseList;
    }

    public void setOpencaseList(int opencaseList) {
        this.opencaseList = opencaseList;
    }

    public int getTaxBreakerList() {
        return taxBreakerList;
    }

    public void setTaxBreakerList(int taxBreakerList) {
        this.taxBreakerList = taxBreakerList;
    }

    public int getIsChange() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }


}
