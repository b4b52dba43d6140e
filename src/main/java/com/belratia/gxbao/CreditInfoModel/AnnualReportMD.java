/*
 * Holds one annual report as parsed by Gson. Each field carries a @SerializedName key, so the JSON
 * property names decide what gets filled, not the Java names. The outer object keeps the title,
 * one BaseDetail, one AssetStatus and six lists of rows, and each list element is built from the
 * matching inner class. Every leaf value is a String, so amounts, dates and flags arrive as the
 * text the payload sent, and any conversion is left to callers.
 */
package com.belratia.gxbao.CreditInfoModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson needs none of the setters below: it writes the private fields directly by reflection, so
 * the accessors serve only other code.
 */
public class AnnualReportMD implements Serializable {

    @SerializedName("Title")
    private String title;

    /**
     * Gson fills this list with an ArrayList of ShareholderPaidDetail. When the key is absent, the
     * field stays null rather than empty, so callers must check for null before iterating. The
     * same holds for every list field in this class.
     */
    @SerializedName("ShareholderPaidDetailList")
    private List<ShareholderPaidDetail> shareholderPaidDetailList;

    /**
     * This key maps to a single nested object, not a list, and a missing key leaves the field
     * null.
     */
    @SerializedName("BaseDetail")
    private BaseDetail baseDetail;

    @SerializedName("WebsiteDetailList")
    private List<WebsiteDetail> websiteDetailList;

    @SerializedName("OutboundDetailList")
    private List<OutboundDetail> outboundDetailList;

    /**
     * Despite the List suffix on the key and the field, this holds a single AssetStatus. Gson
     * therefore expects a JSON object under AssetStatusList, and a JSON array there makes parsing
     * throw.
     */
    @SerializedName("AssetStatusList")
    private AssetStatus assetStatusList;

    @SerializedName("ExternalGuaranteeDetailList")
    private List<ExternalGuaranteeDetail> externalGuaranteeDetailList;

    @SerializedName("EquityChangeDetailList")
    private List<EquityChangeDetail> equityChangeDetailList;

    /**
     * Gson keeps these rows in the order of the JSON array, and nothing here sorts them.
     */
    @SerializedName("ChangeRecordList")
    private List<ChangeRecord> changeRecordList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ShareholderPaidDetail> getShareholderPaidDetailList() {
        return shareholderPaidDetailList;
    }

    public void setShareholderPaidDetailList(List<ShareholderPaidDetail> shareholderPaidDetailList) {
        this.shareholderPaidDetailList = shareholderPaidDetailList;
    }

    public BaseDetail getBaseDetail() {
        return baseDetail;
    }

    public void setBaseDetail(BaseDetail baseDetail) {
        this.baseDetail = baseDetail;
    }

    public List<WebsiteDetail> getWebsiteDetailList() {
        return websiteDetailList;
    }

    public void setWebsiteDetailList(List<WebsiteDetail> websiteDetailList) {
        this.websiteDetailList = websiteDetailList;
    }

    public List<OutboundDetail> getOutboundDetailList() {
        return outboundDetailList;
    }

    public void setOutboundDetailList(List<OutboundDetail> outboundDetailList) {
        this.outboundDetailList = outboundDetailList;
    }

    /**
     * Returns the single AssetStatus object; the getter name keeps the List suffix of the key.
     */
    public AssetStatus getAssetStatusList() {
        return assetStatusList;
    }

    public void setAssetStatusList(AssetStatus assetStatusList) {
        this.assetStatusList = assetStatusList;
    }

    public List<ExternalGuaranteeDetail> getExternalGuaranteeDetailList() {
        return externalGuaranteeDetailList;
    }

    public void setExternalGuaranteeDetailList(List<ExternalGuaranteeDetail> externalGuaranteeDetailList) {
        this.externalGuaranteeDetailList = externalGuaranteeDetailList;
    }

    public List<EquityChangeDetail> getEquityChangeDetailList() {
        return equityChangeDetailList;
    }

    public void setEquityChangeDetailList(List<EquityChangeDetail> equityChangeDetailList) {
        this.equityChangeDetailList = equityChangeDetailList;
    }

    public List<ChangeRecord> getChangeRecordList() {
        return changeRecordList;
    }

    public void setChangeRecordList(List<ChangeRecord> changeRecordList) {
        this.changeRecordList = changeRecordList;
    }

    /**
     * This is declared without static, so it is an inner class. An instance made with new needs an
     * enclosing AnnualReportMD, and Java serialization of it also writes that enclosing report.
     * The same holds for every inner class below.
     */
    public class ShareholderPaidDetail implements Serializable {

        @SerializedName("Name")
        private String name;

        @SerializedName("SubscribedType")
        private String subscribedType;

        /**
         * These values stay strings even when the payload sends numbers. Gson copies the literal
         * text, so a JSON 5000.00 reads back as "5000.00", not "5000.0".
         */
        @SerializedName("Subscribed")
        private String subscribed;

        @SerializedName("SubscribedDate")
        private String subscribedDate;

        @SerializedName("ContributionType")
        private String contributionType;

        @SerializedName("Contribution")
        private String contribution;

        @SerializedName("ContributionDate")
        private String contributionDate;
    }

    /**
     * HasOutbound, IsEquityChanged and HasWebsite are Strings, so their truth values are whatever
     * text the payload uses. A JSON true becomes the string "true", and callers must compare text
     * rather than test a boolean.
     */
    public class BaseDetail implements Serializable {
        @SerializedName("No")
        private String no;
        @SerializedName("Name")
        private String name;
        @SerializedName("Status")
        private String status;
        @SerializedName("Address")
        private String address;
        @SerializedName("PostCode")
        private String postCode;
        @SerializedName("PhoneNumber")
        private String phoneNumber;
        @SerializedName("HasOutbound")
        private String hasOutbound;
        @SerializedName("Email")
        private String email;
        @SerializedName("IsEquityChanged")
        private String isEquityChanged;
        @SerializedName("HasWebsite")
        private String hasWebsite;
        /**
         * The employee count is text as well: a JSON 12 reads back as "12" and needs parsing
         * before any arithmetic.
         */
        @SerializedName("EmployeeNumber")
        private String employeeNumber;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public String getIsEquityChanged() {
            return isEquityChanged;
        }

        public void setIsEquityChanged(String isEquityChanged) {
            this.isEquityChanged = isEquityChanged;
        }

        public String getHasWebsite() {
            return hasWebsite;
        }

        public void setHasWebsite(String hasWebsite) {
            this.hasWebsite = hasWebsite;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getHasOutbound() {
            return hasOutbound;
        }

        public void setHasOutbound(String hasOutbound) {
            this.hasOutbound = hasOutbound;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmployeeNumber() {
            return employeeNumber;
        }

        public void setEmployeeNumber(String employeeNumber) {
            this.employeeNumber = employeeNumber;
        }
    }

    /**
     * Gson fills this class by reflection from the Type, Name and Url keys of one array element.
     */
    public class WebsiteDetail implements Serializable {
        @SerializedName("Type")
        private String type;
        @SerializedName("Name")
        private String name;
        @SerializedName("Url")
        private String url;

    }

    public class OutboundDetail implements Serializable {
        @SerializedName("InvestedEnterprise")
        private String investedEnterprise;

        @SerializedName("InvestedEnterpriseCode")
        private String investedEnterpriseCode;
    }

    /**
     * The financial totals are kept as raw strings. A JSON number such as 1.5E3 stays "1.5E3",
     * because the text is copied, not reformatted, so any summing or comparing must parse each
     * value first.
     */
    public class AssetStatus implements Serializable {
        @SerializedName("TotalAsset")
        private String totalAsset;
        @SerializedName("TotalOwnersEquity")
        private String totalOwnersEquity;
        @SerializedName("TotalRevenue")
        private String totalRevenue;
        @SerializedName("TotalProfit")
        private String totalProfit;
        @SerializedName("MainRevenueOfTotalRevenue")
        private String mainRevenueOfTotalRevenue;
        @SerializedName("NetProfit")
        private String netProfit;
        @SerializedName("TotalTaxPayment")
        private String totalTaxPayment;
        @SerializedName("TotalLiability")
        private String totalLiability;

        public String getTotalAsset() {
            return totalAsset;
        }

        public void setTotalAsset(String totalAsset) {
            this.totalAsset = totalAsset;
        }

        public String getTotalOwnersEquity() {
            return totalOwnersEquity;
        }

        public void setTotalOwnersEquity(String totalOwnersEquity) {
            this.totalOwnersEquity = totalOwnersEquity;
        }

        public String getTotalRevenue() {
            return totalRevenue;
        }

        public void setTotalRevenue(String totalRevenue) {
            this.totalRevenue = totalRevenue;
        }

        public String getTotalProfit() {
            return totalProfit;
        }

        public void setTotalProfit(String totalProfit) {
            this.totalProfit = totalProfit;
        }

        public String getMainRevenueOfTotalRevenue() {
            return mainRevenueOfTotalRevenue;
        }

        public void setMainRevenueOfTotalRevenue(String mainRevenueOfTotalRevenue) {
            this.mainRevenueOfTotalRevenue = mainRevenueOfTotalRevenue;
        }

        public String getNetProfit() {
            return netProfit;
        }

        public void setNetProfit(String netProfit) {
            this.netProfit = netProfit;
        }

        public String getTotalTaxPayment() {
            return totalTaxPayment;
        }

        public void setTotalTaxPayment(String totalTaxPayment) {
            this.totalTaxPayment = totalTaxPayment;
        }

        public String getTotalLiability() {
            return totalLiability;
        }

        public void setTotalLiability(String totalLiability) {
            this.totalLiability = totalLiability;
        }
    }

    /**
     * Gson matches the key Obigor exactly as spelled, so a payload using any other spelling leaves
     * obigor null.
     */
    public class ExternalGuaranteeDetail implements Serializable {
        @SerializedName("Obigor")
        private String obigor;

        @SerializedName("Creditor")
        private String creditor;

        @SerializedName("DebtObligationLimitation")
        private String debtObligationLimitation;

        @SerializedName("PrincipalDebtType")
        private String principalDebtType;

        @SerializedName("PrincipalDebtAmount")
        private String principalDebtAmount;

        @SerializedName("GuaranteePeriod")
        private String guaranteePeriod;

        @SerializedName("GuaranteePattern")
        private String guaranteePattern;

        @SerializedName("GuaranteeScope")
        private String guaranteeScope;
    }

    /**
     * Each element holds the before and after values and the date of one equity change for one
     * shareholder, all as raw text.
     */
    public class EquityChangeDetail implements Serializable {
        @SerializedName("Shareholder")
        private String shareholder;

        @SerializedName("EquityChangedAfter")
        private String equityChangedAfter;

        @SerializedName("EquityChangedBefore")
        private String equityChangedBefore;

        @SerializedName("EquityChangedDate")
        private String equityChangedDate;
    }

    public class ChangeRecord implements Serializable {
        @SerializedName("ChangeItem")
        private String changeItem;

        @SerializedName("ChangeDate")
        private String changeDate;

        @SerializedName("ChangeBefore")
        private String changeBefore;

        @SerializedName("ChangeAfter")
        private String changeAfter;

        /**
         * ChangeOrder is a string, so ordering rows by it compares text: "10" sorts before "9"
         * unless the values are parsed to numbers first.
         */
        @SerializedName("ChangeOrder")
        private String changeOrder;
    }
}
