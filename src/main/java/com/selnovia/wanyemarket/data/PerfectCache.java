/*
 * Stores Perfect objects as serialized CONTENT in the CACHE_SYS_PERFECT table and reads them back.
 * savePerfects writes rows directly through the shared CacheDatabase helper, and findPerfects
 * rebuilds every row into a list. deleteAllPerfects instead goes through the content resolver at
 * CacheDatabase.URI_PERFECT, so that URI must expose the same table for it to empty what the other
 * two methods see.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Perfect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.SerializeUtils;

// Perfect缓存
public class PerfectCache {

    public static void savePerfects(List<Perfect> perfects) {
        for (Perfect perfect : perfects) {
            ContentValues values = new ContentValues();
            values.put("PERFECT_ID", perfect.getId());
            values.put("PERFECT_NAME", perfect.getName());
            try {
                // If serialization throws, CONTENT is left out and the row is still written with
                // only the id and name.
                values.put("CONTENT", SerializeUtils.serialize(perfect));
                MyApplication.getApp().getLogger().log(SerializeUtils.serialize(perfect));
            } catch (IOException e) {
                e.printStackTrace();
            }
            SQLiteDatabase databaseAddContacts = CacheDatabase.dbHelper.getWritableDatabase();
            // replace inserts the row, or overwrites the existing one when a unique constraint
            // conflicts, instead of failing.
            databaseAddContacts.replace("CACHE_SYS_PERFECT", null, values);
        }
    }

    public static List<Perfect> findPerfects(Context context) {
        List<Perfect> perfects = new ArrayList<>();
        SQLiteDatabase databaseQueryData = CacheDatabase.dbHelper.getReadableDatabase();
        if (databaseQueryData.isOpen()) {
            Cursor c = databaseQueryData.rawQuery("select * from CACHE_SYS_PERFECT", null);
            if (c != null) {
                c.moveToFirst();
                // Rows that fail to deserialize are skipped, so the list can be shorter than the
                // table; an empty table gives an empty list.
                while (!c.isAfterLast()) {
                    String json = c.getString(c.getColumnIndex("CONTENT"));
                    try {
                        Perfect perfect = (Perfect) SerializeUtils.deserialize(json);
                        perfects.add(perfect);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    c.moveToNext();
                }
            }
            c.close();
        }
        return perfects;
    }

    public static void deleteAllPerfects(Context context) {
        Cursor c = context.getContentResolver().query(CacheDatabase.URI_PERFECT, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
            // Each row is deleted separately by its PERFECT_ID while the query cursor is still
            // open.
            while (!c.isAfterLast()) {
                String perfectId = c.getString(c.getColumnIndex("PERFECT_ID"));
                context.getContentResolver().delete(CacheDatabase.URI_PERFECT, "PERFECT_ID=?", new String[]{perfectId});
                c.moveToNext();
            }
            c.close();
        }
    }
}
