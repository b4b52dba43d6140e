/*
 * Maps one company's registration profile from JSON into public fields through Gson
 * @SerializedName keys, with plain accessors for each. Only enterpriseID and grade are ints; they
 * default to 0 when their keys are missing, while every String field stays null. Fields such as
 * partners, employees, annualReports and the later Json fields are also plain Strings: if the
 * payload puts a JSON object or array under those keys, Gson throws instead of filling them. The
 * four inner classes are row shapes: two map @SerializedName keys, and two are matched by their
 * Java field names.
 */
package com.belratia.gxbao.CreditInfoModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyInfoMD implements Serializable {

    /**
     * This is an int, not an Integer, so a missing key leaves 0. An enterprise ID of 0 therefore
     * cannot be told apart from one that was never sent.
     */
    @SerializedName("EnterpriseID")
    public int enterpriseID;

    @SerializedName("No")
    public String no;//注册号

    @SerializedName("Name")
    public String name;//公司名称

    @SerializedName("LegalName")
    public String legalName;//法定代表人

    @SerializedName("Address")
    public String address;//注册地址

    @SerializedName("Status")
    public String status;//登记状态

    @SerializedName("EconKind")
    public String econKind;//企业类型

    @SerializedName("BelongOrg")
    public String belongOrg;//登记机关

    @SerializedName("RegistCapi")
    public String registCapi;//注册资金
    @SerializedName("TermStart")
    public String termStart;//营业期限起
    /**
     * The key read here is TeamEnd, not TermEnd, so only a payload using TeamEnd fills termEnd.
     * Writing the object with Gson also emits TeamEnd.
     */
    @SerializedName("TeamEnd")
    public String termEnd;//营业期限止
    @SerializedName("CheckDate")
    public String checkDate;//核准日期
    @SerializedName("Scope")
    public String scope;//经营范围

    @SerializedName("AreaJson")
    public String areaJson;//地域

    @SerializedName("InstitutionCode")//机构代码
    public String institutionCode;

    @SerializedName("Industry")
    public String industry;//所属行业

    @SerializedName("BusinessWebsite")
    public String businessWebsite;//工商网站

    @SerializedName("MainProduct")
    public String mainProduct;//主要产品

    /**
     * Gson's int parsing accepts a quoted numeric string, so "3" reads as 3, but a non-numeric
     * string throws during parsing.
     */
    @SerializedName("Grade")
    public int grade;//企业等级

    @SerializedName("Email")
    public String email;//电子邮件

    @SerializedName("PhoneNumber")
    public String phoneNumber;//电话号码

    @SerializedName("OriginUrl")
    public String originUrl;//来源地址

    /**
     * A nested array sent here unquoted fails to parse. The data must arrive as a JSON string, and
     * any caller that needs its structure must parse that string again.
     */
    @SerializedName("Partners")
    public String partners;//股东接口

    @SerializedName("Employees")
    public String employees;//管理人员

    @SerializedName("Branches")
    public String branches;//分支机构

    @SerializedName("ChangeRecords")
    public String changeRecords;//变更记录

    @SerializedName("AnnualReports")
    public String annualReports;//年报接口

    @SerializedName("ContactInfo")
    public String contactInfo;//联系信息接口

    public int getEnterpriseID() {
        return enterpriseID;
    }

    public void setEnterpriseID(int enterpriseID) {
        this.enterpriseID = enterpriseID;
    }

    public String getEconKind() {
        return econKind;
    }

    public void setEconKind(String econKind) {
        this.econKind = econKind;
    }

    public String getRegistCapi() {
        return registCapi;
    }

    public void setRegistCapi(String registCapi) {
        this.registCapi = registCapi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getTermStart() {
        return termStart;
    }

    public void setTermStart(String termStart) {
        this.termStart = termStart;
    }

    public String getTermEnd() {
        return termEnd;
    }

    public void setTermEnd(String termEnd) {
        this.termEnd = termEnd;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getPartners() {
        return partners;
    }

    public void setPartners(String partners) {
        this.partners = partners;
    }

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public String getBranches() {
        return branches;
    }

    public void setBranches(String branches) {
        this.branches = branches;
    }

    public String getChangeRecords() {
        return changeRecords;
    }

    public void setChangeRecords(String changeRecords) {
        this.changeRecords = changeRecords;
    }

    public String getAnnualReports() {
        return annualReports;
    }

    public void setAnnualReports(String annualReports) {
        this.annualReports = annualReports;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * This is an inner class rather than a static nested one, so new needs an enclosing
     * CompanyInfoMD. Its JSON keys are Job and Name.
     */
    public class MainPersonMD2 {

        @SerializedName("Job")
        public String job;

        @SerializedName("Name")
        public String name;

    }

    public class MainPersonMD {
        public String managerName;
        public String managerPosition;
    }

    /**
     * This class maps the capitalised keys AfterContent, BeforeContent, ChangeDate and
     * ProjectName. Its sibling ChangeRecordsMD below uses its own lower-case field names.
     */
    public class ChangeRecordsMD2 {
        @SerializedName("AfterContent")
        public String afterContent;
        @SerializedName("BeforeContent")
        public String beforeContent;
        @SerializedName("ChangeDate")
        public String changeDate;
        @SerializedName("ProjectName")
        public String projectName;
    }

    /**
     * With no annotations, Gson expects the JSON keys content, item, sourceContent and updateDate
     * as written.
     */
    public class ChangeRecordsMD {
        public String content;
        public String item;
        public String sourceContent;
        public String updateDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getBelongOrg() {
        return belongOrg;
    }

    public void setBelongOrg(String belongOrg) {
        this.belongOrg = belongOrg;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * This field sits between accessors, but Gson finds fields by reflection wherever they are
     * declared in the class.
     */
    @SerializedName("Province")
    public String province;//企业省份

    public String getAreaJson() {
        return areaJson;
    }

    public void setAreaJson(String areaJson) {
        this.areaJson = areaJson;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getBusinessWebsite() {
        return businessWebsite;
    }

    public void setBusinessWebsite(String businessWebsite) {
        this.businessWebsite = businessWebsite;
    }

    public String getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(String mainProduct) {
        this.mainProduct = mainProduct;
    }

    public String getSupervisionJson() {
        return supervisionJson;
    }

    public void setSupervisionJson(String supervisionJson) {
        this.supervisionJson = supervisionJson;
    }

    public String getBusinessJson() {
        return businessJson;
    }

    public void setBusinessJson(String businessJson) {
        this.businessJson = businessJson;
    }

    public String getFolkJson() {
        return folkJson;
    }

    public void setFolkJson(String folkJson) {
        this.folkJson = folkJson;
    }

    public String getExceptTable() {
        return exceptTable;
    }

    public void setExceptTable(String exceptTable) {
        this.exceptTable = exceptTable;
    }

    public String getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(String businessInfo) {
        this.businessInfo = businessInfo;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * These five fields also hold text only, like partners above, and each stays null when its key
     * is absent.
     */
    @SerializedName("SupervisionJson")
    public String supervisionJson;//监管记录接口

    @SerializedName("BusinessJson")
    public String businessJson;//融资接口

    @SerializedName("FolkJson")
    public String folkJson;//民间借贷接口

    @SerializedName("ExceptTable")
    public String exceptTable;//异常经营接口

    @SerializedName("BusinessInfo")
    public String businessInfo;//工商处罚接口


}
