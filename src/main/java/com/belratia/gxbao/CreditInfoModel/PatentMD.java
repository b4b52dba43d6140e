package com.belratia.gxbao.CreditInfoModel;

import java.io.Serializable;

/**
 * 专利信息. Gson fills the fields from the keys of the same names.
 */
public class PatentMD implements Serializable {
    public String Agency;               //代理机构
    public String Agent;                //代理人
    public String Applicant;            //申请人
    public String Application_number;   //申请号
    public String Classification_codes; //分类号
    public String Publication_number;   //公开号
    public String Date_declare;         //公开日
    public String Description;          //摘要
    public String Filling_date;         //申请日
    public String type;                 //专利类型
    public String inventor;             //发明人
    public String Titles;               //专利名称
    public String Thumb;                //附图
}
