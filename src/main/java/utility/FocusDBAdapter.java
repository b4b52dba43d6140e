/*
 * Static helpers for the tb_focus table, which stores one row per company with a set of integer
 * flags. Each call opens its own FocusDBHelper and closes it before returning. addFocus writes the
 * flags, queryFocus reads them back into FocusMD objects by column name, and delFocus removes a
 * row by its _id.
 */
package utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FocusDBAdapter {

    /**
     * Inserts without an _id, so SQLite assigns it, and every flag is stored exactly as the
     * FocusMD getters return it.
     */
    public  static void addFocus(Context context,FocusMD focus){

        ContentValues cv = new ContentValues();
        cv.put("companyName", focus.getCompanyName());
        cv.put("companyID", focus.getCompanyID());
        cv.put("companyInfo", focus.getCompanyInfo());
        cv.put("personInfo", focus.getPersonInfo());
        cv.put("patentList", focus.getPatentList());
        cv.put("wenshuList", focus.getWenshuList());
        cv.put("caselist", focus.getCaselist());
        cv.put("opencaseList", focus.getOpencaseList());
        cv.put("taxBreakerList", focus.getTaxBreakerList());
        cv.put("isChange", focus.getIsChange());

        FocusDBHelper dbHelper = new FocusDBHelper(context, FocusDBHelper.DATABASE_NAME);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert(FocusDBHelper.TABLE_NAME, null, cv);
        db.close();
        dbHelper.close();

    }

    public  static  void delFocus(Context context,String strID){
        FocusDBHelper dbHelper = new FocusDBHelper(context, FocusDBHelper.DATABASE_NAME);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(FocusDBHelper.TABLE_NAME,"_id=?",new String[]{strID});
        db.close();
        dbHelper.close();
    }

    /**
     * Matches rows whose companyName contains strKey anywhere, so key Tech finds Acme Tech Ltd;
     * percent and underscore in the key act as wildcards.
     */
    public  static List queryFocus(Context context,String strKey){

        List focusList = new ArrayList();

        FocusDBHelper dbHelper = new FocusDBHelper(context, FocusDBHelper.DATABASE_NAME);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(FocusDBHelper.TABLE_NAME, null, "companyName LIKE ?",
                new String[]{"%" + strKey + "%"}, null, null, null);

        while (cursor.moveToNext()) {
            FocusMD focus = new FocusMD();
            // The _id primary key is read as a long and the flag columns as ints.
            focus.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
            // The column is declared integer, but SQLite keeps text that does not look like a
            // number as TEXT, so a name such as Acme Ltd comes back intact through getString.
            focus.setCompanyName(cursor.getString(cursor.getColumnIndex("companyName")));
            focus.setCompanyID(cursor.getInt(cursor.getColumnIndex("companyID")));
            focus.setCompanyInfo(cursor.getInt(cursor.getColumnIndex("companyInfo")));
            focus.setPersonInfo(cursor.getInt(cursor.getColumnIndex("personInfo")));
            focus.setPatentList(cursor.getInt(cursor.getColumnIndex("patentList")));
            focus.setWenshuList(cursor.getInt(cursor.getColumnIndex("wenshuList")));
            focus.setCaselist(cursor.getInt(cursor.getColumnIndex("caselist")));
            focus.setOpencaseList(cursor.getInt(cursor.getColumnIndex("opencaseList")));
            focus.setTaxBreakerList(cursor.getInt(cursor.getColumnIndex("taxBreakerList")));
            focus.setIsChange(cursor.getInt(cursor.getColumnIndex("isChange")));

            focusList.add(focus);
        }

        cursor.close();
        db.close();
        dbHelper.close();

        return focusList;
    }
}
