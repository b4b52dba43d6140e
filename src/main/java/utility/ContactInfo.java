/*
 * Holds one contact card as a plain Serializable bean: thirteen string fields, each with a getter
 * and setter that return and store the value unchanged, with no checks, so any field stays null
 * until it is set.
 */
package utility;

import java.io.Serializable;

/**
 * One business card of the contact book: a row of tb_contact.
 */
public class ContactInfo implements Serializable {
    /**
     * id and userid are separate fields and neither is derived from the other here, so a card
     * carries both values and callers must set each one themselves.
     */
    private String id;
    private String userid;
    private String name;
    /**
     * tel, fax and phone are three independent strings with no format or length rule, so any text
     * passes through, including empty or null.
     */
    private String tel;
    private String fax;
    private String phone;
    private String email;
    private String company;
    private String position;
    private String dept;
    private String web;
    private String addr;
    /**
     * cardimg is kept as a plain string like the rest; this class neither loads nor checks what it
     * refers to.
     */
    private String cardimg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCardimg() {
        return cardimg;
    }

    public void setCardimg(String cardimg) {
        this.cardimg = cardimg;
    }
}
