/*
 * Stand-in for the emoticon keyboard library, which can't be had here (see README): emoticon sets
 * and their emoticons stored in the app's SQLite database.
 */
package com.keyboard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.bean.EmoticonSetBean;

import java.util.ArrayList;
import java.util.Collections;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "emoticons.db";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE emoticonset (name TEXT, line INTEGER, row INTEGER, iconuri TEXT,"
                + " itempadding INTEGER, verticalspacing INTEGER, showdelbtn INTEGER)");
        db.execSQL("CREATE TABLE emoticons (setname TEXT, eventtype INTEGER, iconuri TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertEmoticonSet(EmoticonSetBean set) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("name", set.getName());
            values.put("line", set.getLine());
            values.put("row", set.getRow());
            values.put("iconuri", set.getIconUri());
            values.put("itempadding", set.getItemPadding());
            values.put("verticalspacing", set.getVerticalSpacing());
            values.put("showdelbtn", set.isShowDelBtn() ? 1 : 0);
            db.insert("emoticonset", null, values);
            for (EmoticonBean bean : set.getEmoticonList()) {
                ContentValues emoticon = new ContentValues();
                emoticon.put("setname", set.getName());
                emoticon.put("eventtype", bean.getEventType());
                emoticon.put("iconuri", bean.getIconUri());
                emoticon.put("content", bean.getContent());
                db.insert("emoticons", null, emoticon);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored sets of these names, in the order they were stored. */
    public ArrayList<EmoticonSetBean> queryEmoticonSet(String... names) {
        return querySets("name IN (" + TextUtils.join(",", Collections.nCopies(names.length, "?")) + ")", names);
    }

    public ArrayList<EmoticonSetBean> queryAllEmoticonSet() {
        return querySets(null, null);
    }

    private ArrayList<EmoticonSetBean> querySets(String selection, String[] args) {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<EmoticonSetBean> sets = new ArrayList<EmoticonSetBean>();
        Cursor cursor = db.query("emoticonset", null, selection, args, null, null, "rowid");
        while (cursor.moveToNext()) {
            EmoticonSetBean set = new EmoticonSetBean(cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
            set.setIconUri(cursor.getString(3));
            set.setItemPadding(cursor.getInt(4));
            set.setVerticalSpacing(cursor.getInt(5));
            set.setShowDelBtn(cursor.getInt(6) == 1);
            Cursor emoticons = db.query("emoticons", new String[]{"eventtype", "iconuri", "content"},
                    "setname = ?", new String[]{set.getName()}, null, null, "rowid");
            while (emoticons.moveToNext()) {
                set.getEmoticonList().add(new EmoticonBean(emoticons.getLong(0), emoticons.getString(1), emoticons.getString(2)));
            }
            emoticons.close();
            sets.add(set);
        }
        cursor.close();
        return sets;
    }

    public void cleanup() {
        close();
    }
}
