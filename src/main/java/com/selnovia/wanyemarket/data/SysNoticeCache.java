/*
 * Caches Msg notices as serialized CONTENT keyed by ID in the CACHE_SYS_NOTICE table. Notices are
 * saved with replace. They are listed by numeric type only after every row is deserialized. They
 * are re-saved with flag "1" through an update of the same row, and removed through the content
 * resolver at CacheDatabase.URI_NOTICE rather than the helper.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Msg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.SerializeUtils;

/**
 * 通知缓存
 */
public class SysNoticeCache {

    public static void saveSysNotice(Msg msg) {

        ContentValues valuesPoint = new ContentValues();
        valuesPoint.put("ID", msg.getId());
        MyApplication.getApp().getLogger().log("msg.getId == " + msg.getId() + " msg.gettype == " + msg.getType());
        try {
            // If serialization throws, CONTENT is omitted and the row is still written with only
            // its ID.
            valuesPoint.put("CONTENT", SerializeUtils.serialize(msg));
            MyApplication.getApp().getLogger().log(SerializeUtils.serialize(msg));
        } catch (IOException e) {
            e.printStackTrace();
        }
        SQLiteDatabase databaseAddContacts = CacheDatabase.dbHelper.getWritableDatabase();
        // When ID conflicts with a unique constraint, replace overwrites the stored row instead of
        // failing.
        databaseAddContacts.replace("CACHE_SYS_NOTICE", null, valuesPoint);
    }

    public static List<Msg> findSysNoticesByType(String type) {
        List<Msg> list = new ArrayList<>();
        SQLiteDatabase databaseQueryData = CacheDatabase.dbHelper.getReadableDatabase();
        if (!databaseQueryData.isOpen()) {
            return list;
        }
        // Type filtering happens in Java, not SQL: every row is read and deserialized, then
        // compared with the parsed type, e.g. type "2" keeps only notices whose getType() is 2.
        Cursor c = databaseQueryData.rawQuery("select * from CACHE_SYS_NOTICE", null);
        if (c != null) {
            MyApplication.getApp().getLogger().log("c.getCount() == " + c.getCount());
            c.moveToFirst();
            while (!c.isAfterLast()) {
                MyApplication.getApp().getLogger().log("query---findData");
                String json = c.getString(c.getColumnIndex("CONTENT"));
                try {
                    Msg msg = (Msg) SerializeUtils.deserialize(json);
                    // parseInt runs inside the try for each row, so a non-numeric type makes every
                    // row throw and be skipped, giving an empty list.
                    if (msg.getType() == Integer.parseInt(type)) {
                        list.add(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                c.moveToNext();
            }
            c.close();
        } else {
            MyApplication.getApp().getLogger().log("c--- == null");
        }
        return list;
    }

    public static void updateSysNotice(Context context, Msg msg) {
        // Mutates the caller's Msg, so it also carries flag "1" after the call.
        msg.setFlag("1");
        ContentValues values = new ContentValues();
        values.put("ID", msg.getId());
        try {
            values.put("CONTENT", SerializeUtils.serialize(msg));
            MyApplication.getApp().getLogger().log(SerializeUtils.serialize(msg));
        } catch (IOException e) {
            e.printStackTrace();
        }
        SQLiteDatabase databaseAddContacts = CacheDatabase.dbHelper.getWritableDatabase();
        // update only changes an existing row with this ID; if none matches, nothing is written.
        databaseAddContacts.update("CACHE_SYS_NOTICE", values, "ID=?", new String[]{msg.getId()});
    }

    public static int deleteSysNotice(Context context, String id) {
        // Returns the number of rows deleted, as reported by the provider behind URI_NOTICE.
        return context.getContentResolver().delete(CacheDatabase.URI_NOTICE, "ID=?", new String[]{id});
    }
}
