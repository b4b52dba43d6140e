/*
 * Carries one comment record between JSON and Java objects through Gson, with each public field
 * mapped to a capitalised key by @SerializedName. The field initialisers give "" to every field
 * except commentID, which starts at "0". Gson runs the implicit no-argument constructor, so keys
 * absent from the payload keep these defaults instead of becoming null. Unlike the other models in
 * this package, this class does not implement Serializable.
 */
package com.belratia.gxbao.CreditInfoModel;

import com.google.gson.annotations.SerializedName;

public class CommentViewMD {

    @SerializedName("UserName")
    public String userName = "";

    @SerializedName("CompanyName")
    public String companyName = "";

    @SerializedName("PersonName")
    public String personName = "";

    @SerializedName("EnterpriseID")
    public String enterpriseID = "";

    @SerializedName("ContentInfo")
    public String contentInfo = "";

    @SerializedName("CriticsTime")
    public String criticsTime = "";

    @SerializedName("CommentGrade")
    public String commentGrade = "";

    /**
     * With no ID set, a record is written with CommentID "0" while the other keys are written as
     * empty strings. Gson writes every non-null field, so all keys appear in the output.
     */
    @SerializedName("CommentID")
    public String commentID = "0";

    @SerializedName("UserID")
    public String userID = "";

    @SerializedName("CriticsID")
    public String criticsID = "";


    @SerializedName("Type")
    public String type = "";

    @SerializedName("FilePath")
    public String filePath = "";

    @SerializedName("FileName")
    public String fileName = "";

    /**
     * The fields are public, so these accessors are only one way to reach them. The setters apply
     * no checks and accept null, and Gson's default settings then leave that key out of the
     * output.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String coomentID) {
        this.commentID = coomentID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCriticsID() {
        return criticsID;
    }

    public void setCriticsID(String criticsID) {
        this.criticsID = criticsID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCommentGrade() {
        return commentGrade;
    }

    public void setCommentGrade(String commentGrade) {
        this.commentGrade = commentGrade;
    }

    public String getCriticsTime() {
        return criticsTime;
    }

    public void setCriticsTime(String criticsTime) {
        this.criticsTime = criticsTime;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getEnterpriseID() {
        return enterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        this.enterpriseID = enterpriseID;
    }


}
