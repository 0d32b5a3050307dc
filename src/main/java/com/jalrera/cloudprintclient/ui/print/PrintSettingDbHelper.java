/*
 * Keeps the print settings in a SQLite table named printsetting, with one integer column per
 * option. saveSettings empties the table with clearSettings and then adds a row with
 * insertSettings, so afterwards the table holds only the row just written. loadSettings reads the
 * first row back into a PrintPatternTable. Each of these methods opens its own database handle and
 * closes it before returning. Raising the version passed to the constructor makes onUpgrade drop
 * the table and rebuild it empty, discarding any saved settings.
 */
package com.jalrera.cloudprintclient.ui.print;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import jp.co.dalvolor.sdk.client.SdkLog;

public class PrintSettingDbHelper extends SQLiteOpenHelper {
    //変数設定
    private static final String TAG = PrintSettingDbHelper.class.getSimpleName();
    /**
     * SQLiteOpenHelper compares version 2 with the stored file's version: a fresh file runs
     * onCreate, and an older one runs onUpgrade.
     */
    public PrintSettingDbHelper(Context context){
        super(context,  //Activityなどのcontext
                "printsetting.db",     //DB名
                null,           //cursor : 特殊なCursor利用するときに定義
                2); //DBバージョン
    }
    //DB消去メソッド
    public void clearSettings(){
        final SQLiteDatabase db = getWritableDatabase();
        try {
            // The condition matches every id above -1, and AUTOINCREMENT ids start at 1, so all
            // rows are deleted.
            db.delete( "printsetting",                    //テーブル名
                    String.format("%s > -1",        //WHERE 句 例 : "_id > -1"
                            BaseColumns._ID         //BaseColumns._ID は"_id"という文字列
                    ),
                    null                  //WHERE 句のパラメータ
            );
        } finally {
            // Closed even when delete throws, so no handle stays open.
            db.close();
        }
    }
    //DB挿入メソッド
    public void insertSettings (PrintPatternTable printSetting) {
        final SQLiteDatabase db = getWritableDatabase();
        try {
            // The values are formatted straight into the SQL text in the same order as the column
            // list. None of the listed columns is _id, so REPLACE has no key to clash on and each
            // call adds a new row.
            db.execSQL(String.format(
                    "INSERT OR REPLACE INTO printsetting(" +
                            "copies, pageselect, pagestart, pageend, color, sort, shift, punch, staple, printkind, nuptype, nuporder, nupborder, orientation, feedtray) " +
                            "VALUES ( %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s);",
                    printSetting.getCopies(),
                    printSetting.getPageSelect(),
                    printSetting.getPageStart(),
                    printSetting.getPageEnd(),
                    printSetting.getColor(),
                    printSetting.getSort(),
                    printSetting.getShift(),
                    printSetting.getPunch(),
                    printSetting.getStaple(),
                    printSetting.getPrintKind(),
                    printSetting.getNupType(),
                    printSetting.getNupOrder(),
                    printSetting.getNupBorder(),
                    printSetting.getOrientation(),
                    printSetting.getTray()));
        } finally {
            db.close();
        }
    }
    /**
     * PrintSettingデータを取得する。
     * @return PrintSetting
     */
    public PrintPatternTable loadSettings(){
        // Returned as created, with its default values, when the table has no rows.
        PrintPatternTable printSetting = new PrintPatternTable();
        // 読み込み専用のデータベースを取得をします。
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM printsetting;", null);
        try{
            // Only the first row is read; after saveSettings there is just one.
            if(c.moveToFirst()) {
                // Each column is looked up by name, so the values do not depend on the column
                // order in the table.
                printSetting.setCopies(c.getInt(c.getColumnIndex("copies")));
                printSetting.setPageSelect(c.getInt(c.getColumnIndex("pageselect")));
                printSetting.setPageStart(c.getInt(c.getColumnIndex("pagestart")));
                printSetting.setPageEnd(c.getInt(c.getColumnIndex("pageend")));
                printSetting.setColor(c.getInt(c.getColumnIndex("color")));
                printSetting.setSort(c.getInt(c.getColumnIndex("sort")));
                printSetting.setShift(c.getInt(c.getColumnIndex("shift")));
                printSetting.setPunch(c.getInt(c.getColumnIndex("punch")));
                printSetting.setStaple(c.getInt(c.getColumnIndex("staple")));
                printSetting.setPrintKind(c.getInt(c.getColumnIndex("printkind")));
                printSetting.setNupType(c.getInt(c.getColumnIndex("nuptype")));
                printSetting.setNupOrder(c.getInt(c.getColumnIndex("nuporder")));
                printSetting.setNupBorder(c.getInt(c.getColumnIndex("nupborder")));
                printSetting.setOrientation(c.getInt(c.getColumnIndex("orientation")));
                printSetting.setTray(c.getInt(c.getColumnIndex("feedtray")));
            }
        } finally {
            c.close();
            db.close();
        }
        return printSetting;
    }
    /**
     * 印刷設定を保存
     * @param printSetting 印刷設定
     */
    public void saveSettings(PrintPatternTable printSetting) {
        // Delete and then insert, each in its own database session with no transaction around
        // them; between the two calls the table is empty.
        clearSettings();
        insertSettings(printSetting);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder createTable = new StringBuilder();
        // The create statement runs inside a transaction. On SQLException only a log line is
        // written, and the transaction ends without being marked successful.
        db.beginTransaction();
        try {
            createTable.append("CREATE TABLE printsetting (")
                    .append("_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL").append(",")
                    .append("copies INTEGER").append(",")
                    .append("pageselect INTEGER").append(",")
                    .append("pagestart INTEGER").append(",")
                    .append("pageend INTEGER").append(",")
                    .append("color INTEGER").append(",")
                    .append("sort INTEGER").append(",")
                    .append("shift INTEGER").append(",")
                    .append("punch INTEGER").append(",")
                    .append("staple INTEGER").append(",")
                    .append("printkind INTEGER").append(",")
                    .append("nuptype INTEGER").append(",")
                    .append("nuporder INTEGER").append(",")
                    .append("nupborder INTEGER").append(",")
                    .append("orientation INTEGER").append(",")
                    .append("feedtray INTEGER")
                    .append(");");
            db.execSQL(createTable.toString());
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            SdkLog.log(TAG, "PrintSettingInfo DB onCreate[error:" + e.toString() + "]");
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder dropTable = new StringBuilder();
        dropTable.append("DROP TABLE IF EXISTS ").append("printsetting");
        // Every upgrade, from any old version, drops the table and calls onCreate. Saved settings
        // are lost, and loadSettings returns defaults until the next save.
        db.execSQL(dropTable.toString());
        onCreate(db);
    }

}
