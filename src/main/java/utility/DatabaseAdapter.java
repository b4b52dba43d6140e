/*
 * Static helpers that add, update, delete and search contact rows in the tb_contact table of the
 * database FocusDBHelper creates. Each call builds its own FocusDBHelper, opens the database, runs
 * one statement and closes everything before returning, so no connection or state is kept between
 * calls. Rows move between ContactInfo objects and columns whose names must match the table
 * definition in FocusDBHelper.onCreate, and ids travel as strings.
 */
package utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAdapter {

    /**
     * Inserts a new contact row. No id is put, so SQLite assigns the next autoincrement value, and
     * the row id that insert returns is not passed back to the caller.
     */
    public  static void addContactInfo(Context context, ContactInfo ci){
        ContentValues cv = new ContentValues();

        cv.put("userid", ci.getUserid());
        cv.put("name", ci.getName());
        cv.put("addr", ci.getAddr());
        cv.put("company", ci.getCompany());
        cv.put("dept", ci.getDept());
        cv.put("email", ci.getEmail());
        cv.put("fax", ci.getFax());
        cv.put("phone", ci.getPhone());
        cv.put("web", ci.getWeb());
        cv.put("position", ci.getPosition());
        cv.put("userid", ci.getUserid());
        cv.put("tel", ci.getTel());
        cv.put("cardimg",ci.getCardimg());

        FocusDBHelper dbHelper = new FocusDBHelper(context, FocusDBHelper.DATABASE_NAME);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert(FocusDBHelper.TABLE_NAME2, null, cv);
        db.close();
        dbHelper.close();

    }

    /**
     * Overwrites every listed column of the row whose id equals ci.getId(), so a null getter value
     * writes NULL into that column. If no row has that id, the update changes nothing and no error
     * is raised.
     */
    public  static void  saveContactInfo(Context context, ContactInfo ci){

        ContentValues cv = new ContentValues();

        cv.put("userid", ci.getUserid());
        cv.put("name", ci.getName());
        cv.put("addr", ci.getAddr());
        cv.put("company", ci.getCompany());
        cv.put("dept", ci.getDept());
        cv.put("email", ci.getEmail());
        cv.put("fax", ci.getFax());
        cv.put("phone", ci.getPhone());
        cv.put("web", ci.getWeb());
        cv.put("position", ci.getPosition());
        cv.put("userid", ci.getUserid());
        cv.put("tel", ci.getTel());
        cv.put("cardimg",ci.getCardimg());

        FocusDBHelper dbHelper = new FocusDBHelper(context,FocusDBHelper.DATABASE_NAME);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update(FocusDBHelper.TABLE_NAME2, cv, "id=?",new String[]{ci.getId()});
        db.close();
        dbHelper.close();
    }

    /**
     * Deletes the row with the given id; an id that matches no row simply deletes nothing.
     */
    public  static  void delContactInfo(Context context,String strID){
        FocusDBHelper dbHelper = new FocusDBHelper(context, FocusDBHelper.DATABASE_NAME);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(FocusDBHelper.TABLE_NAME2,"id=?",new String[]{strID});
        db.close();
        dbHelper.close();
    }

    /**
     * Returns a raw List of ContactInfo for every row where any of ten text columns contains
     * strKey. Each ? needs its own argument, so the same %key% pattern is bound ten times; for
     * strKey 13, the pattern %13% matches a tel of 0139 or an addr containing 13. Percent and
     * underscore in strKey are not escaped and act as wildcards, and a null strKey becomes the
     * literal pattern %null%.
     */
    public  static List queryContactInfo(Context context,String strKey){

        List contactinfoList = new ArrayList();

        FocusDBHelper dbHelper = new FocusDBHelper(context, FocusDBHelper.DATABASE_NAME);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(FocusDBHelper.TABLE_NAME2, null, "name LIKE ? or tel LIKE ? or fax LIKE ? or phone LIKE ? or email LIKE ? or company LIKE ? or position LIKE ? or dept LIKE ? or web LIKE ? or addr LIKE ?",
                new String[]{"%" + strKey + "%", "%" + strKey + "%","%" + strKey + "%","%" + strKey + "%","%" + strKey + "%","%" + strKey + "%","%" + strKey + "%","%" + strKey + "%","%" + strKey + "%","%" + strKey + "%"}, null, null, null);

        while (cursor.moveToNext()) {
            ContactInfo mdContactInfo = new ContactInfo();
            // The id column is an integer, and getString returns its text form, so 7 becomes "7",
            // the form that saveContactInfo and delContactInfo bind back.
            mdContactInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
            mdContactInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
            mdContactInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            mdContactInfo.setTel(cursor.getString(cursor.getColumnIndex("tel")));
            mdContactInfo.setFax(cursor.getString(cursor.getColumnIndex("fax")));
            mdContactInfo.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            mdContactInfo.setPosition(cursor.getString(cursor.getColumnIndex("position")));
            mdContactInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            mdContactInfo.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            mdContactInfo.setDept(cursor.getString(cursor.getColumnIndex("dept")));
            mdContactInfo.setWeb(cursor.getString(cursor.getColumnIndex("web")));
            mdContactInfo.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
            mdContactInfo.setCardimg(cursor.getString(cursor.getColumnIndex("cardimg")));

            contactinfoList.add(mdContactInfo);
        }

        cursor.close();
        db.close();
        dbHelper.close();

        return contactinfoList;
    }

    /**
     * Loads the single contact whose id equals strID. The result is never null: when no row
     * matches, the freshly built empty ContactInfo is returned, so a miss cannot be told from a
     * hit by nullness.
     */
    public  static ContactInfo queryContactInfoByID(Context context,String strID){

        ContactInfo contactInfo = new ContactInfo();

        FocusDBHelper dbHelper = new FocusDBHelper(context, FocusDBHelper.DATABASE_NAME);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(FocusDBHelper.TABLE_NAME2, null, "id = ? ",
                        new String[]{strID}, null, null, null);

        while (cursor.moveToNext()) {
            ContactInfo mdContactInfo = new ContactInfo();
            mdContactInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
            mdContactInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
            mdContactInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            mdContactInfo.setTel(cursor.getString(cursor.getColumnIndex("tel")));
            mdContactInfo.setFax(cursor.getString(cursor.getColumnIndex("fax")));
            mdContactInfo.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            mdContactInfo.setPosition(cursor.getString(cursor.getColumnIndex("position")));
            mdContactInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            mdContactInfo.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            mdContactInfo.setDept(cursor.getString(cursor.getColumnIndex("dept")));
            mdContactInfo.setWeb(cursor.getString(cursor.getColumnIndex("web")));
            mdContactInfo.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
            mdContactInfo.setCardimg(cursor.getString(cursor.getColumnIndex("cardimg")));

            // Each row replaces the previous one, so the last row wins; because id is the primary
            // key, at most one row can match.
            contactInfo = mdContactInfo;
        }

        cursor.close();
        db.close();
        dbHelper.close();

        return contactInfo;
    }
}
