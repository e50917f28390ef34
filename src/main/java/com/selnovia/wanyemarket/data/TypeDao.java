/*
 * Caches Type objects in CacheDatabase's type table. saveTypes and loadTypes use the static
 * CacheDatabase.dbHelper directly, while loadType, deleteType and clearTypes go through the
 * content resolver with URI_TYPE, which the provider maps to the same CACHE_SYS_TYPE table. Each
 * row stores searchable columns plus the whole serialized object in CONTENT, and every read
 * rebuilds types from CONTENT alone.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.data.CacheDatabase.TypeColumns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.ObjectSerializer;

public class TypeDao {
	/**
	 * 保存有商品类别
	 */
	public static void saveTypes(Context c, List<Type> types) {
		for (Type type : types) {
			ContentValues v = new ContentValues();
			v.put(TypeColumns.ID, type.getId());
			v.put(TypeColumns.NAME, type.getName());
			v.put(TypeColumns.py, type.getPinyin());
			v.put(TypeColumns.IMG, type.getImg());
			// String.valueOf stores whatever getType returns as its text form in the TEXT column.
			v.put(TypeColumns.TYPE, String.valueOf(type.getType()));
			v.put(TypeColumns.MONEY, type.getD_money());
			// FLAG is reset to an empty string on every save.
			v.put(TypeColumns.FLAG, "");
			try {
				v.put(TypeColumns.CONTENT, ObjectSerializer.serialize(type));
				MyApplication.getApp().getLogger().log(ObjectSerializer.serialize(type));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// ID is the primary key, so replace overwrites an earlier row for the same type.
			CacheDatabase.dbHelper.getWritableDatabase().replace(CacheDatabase.TABLE_TYPE, null,
					v);
		}

	}

	/**
	 * 加载商品类别
	 */
	public static List<Type> loadTypes(Context c) {
		List<Type> types = new ArrayList<Type>();
		SQLiteDatabase db = CacheDatabase.dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cur = db.rawQuery("select * from " + CacheDatabase.TABLE_TYPE, null);
			if (cur != null) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					String content = cur.getString(cur.getColumnIndex(TypeColumns.CONTENT));
					try {
						types.add((Type) ObjectSerializer.deserialize(content));
					} catch (Exception e) {
						e.printStackTrace();
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}
		return types;

	}

	public static Type loadType(Context c, String id) {
		// When no row matches, or deserialization fails, this freshly built empty Type is returned
		// instead of null.
		Type type = new Type();
		Cursor cur = c.getContentResolver().query(CacheDatabase.URI_TYPE, null, TypeColumns.ID + "=?",
				new String[] { id }, null);
		if (cur != null) {
			cur.moveToFirst();
			// Each row overwrites type, so the last matching row wins; the ID primary key allows
			// at most one.
			while (!cur.isAfterLast()) {
				String content = cur.getString(cur.getColumnIndex(TypeColumns.CONTENT));
				try {
					type = (Type) ObjectSerializer.deserialize(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cur.moveToNext();
			}
			cur.close();
		}
		return type;
	}

	public static int deleteType(Context c, String id) {
		// Returns the number of rows deleted, 0 when the id is not cached.
		return c.getContentResolver().delete(CacheDatabase.URI_TYPE, TypeColumns.ID + "=?",
				new String[] { id });
	}

	/**
	 * 清除缓存
	 */
	public static void clearTypes(Context c) {
		// Deletes every cached type one row at a time by its ID, so n rows cost n delete calls.
		Cursor cur = c.getContentResolver().query(CacheDatabase.URI_TYPE, null, null, null, null);
		if (cur != null) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				String id = cur.getString(cur.getColumnIndex(TypeColumns.ID));
				c.getContentResolver().delete(CacheDatabase.URI_TYPE, TypeColumns.ID + "=?",
						new String[] { id });
				cur.moveToNext();
			}
			cur.close();
		}

	}
}
