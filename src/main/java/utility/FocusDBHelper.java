/*
 * Opens and creates the app's SQLite database db_gxb at schema version 1, with two tables:
 * tb_focus for company entries and tb_contact for contacts. The shorter constructors chain to the
 * full one, filling in version 1 and a null cursor factory. onCreate runs only when the database
 * file does not yet exist.
 */
package utility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FocusDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "db_gxb";
    public static final String TABLE_NAME = "tb_focus";
    public static final String TABLE_NAME2 = "tb_contact";
    private static final String SWORD = "SWORD";
    /**
     * Raising this runs onUpgrade, which only logs, so existing tables keep their old layout.
     */
    private static final int VERSION = 1;

    public FocusDBHelper(Context context, String name,
                         SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public FocusDBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public FocusDBHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The create table if not exists form keeps onCreate from failing if either table is
        // already present.
        Log.i(SWORD, "create a Database");
        // Creates both the focus table and the contact table in the same database
        String sql = "create table if not exists " + TABLE_NAME
                + "(_id integer primary key autoincrement"
                + ",companyName integer" + ",companyID integer"
                + ",companyInfo integer" + ",personInfo integer"
                + ",patentList integer" + ",wenshuList integer"
                + ",caselist integer" + ",opencaseList integer"
                + ",taxBreakerList integer" + ",isChange integer"
                + ")";
        db.execSQL(sql);

        // SQLite does not enforce the char and nchar lengths, so longer values, such as a
        // 40-character email, are stored in full.
        sql = "create table if not exists "
                + TABLE_NAME2
                + "(id integer primary key autoincrement" + ",userid integer"
                + ",name nchar(10)" + ",tel char(20)" + ",fax char(20)"
                + ",phone char(20)" + ",email char(30)" + ",company nchar(20)"
                + ",position nchar(10)" + ",dept nchar(20)" + ",web char(30)"
                + ",addr nchar(30)"+ ",cardimg char(60)"+")";
        db.execSQL(sql);
        Log.i(SWORD, "create a Database");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(SWORD, "update a Database");
    }

}
