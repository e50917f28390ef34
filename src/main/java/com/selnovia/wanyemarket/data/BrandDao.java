/*
 * Caches Brand objects in the brand table of CacheDatabase. saveBrands and loadBrands use the
 * static CacheDatabase.dbHelper directly, so they work only after the provider's onCreate has set
 * it. clearBrands goes through the content resolver and URI_BRAND, which CacheDatabase maps back
 * to the same table. Each row keeps the id and name as columns plus the whole object serialized
 * into CONTENT, and reads rebuild brands from CONTENT alone.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.data.CacheDatabase.BrandColumns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.ObjectSerializer;

public class BrandDao {
	/**
	 * 保存有品牌
	 */
	public static void saveBrands(List<Brand> brands) {
		for (Brand brand : brands) {
			ContentValues v = new ContentValues();
			v.put(BrandColumns.BRAND_ID, brand.getId());
			v.put(BrandColumns.BRAND_NAME, brand.getName());
			try {
				// If serialization throws, the exception is only printed, and the row below is
				// still written with id and name but no CONTENT.
				v.put(BrandColumns.CONTENT, ObjectSerializer.serialize(brand));
				MyApplication.getApp().getLogger().log(ObjectSerializer.serialize(brand));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// BRAND_ID is the table's primary key, so replace overwrites an earlier row for the
			// same brand instead of adding a duplicate.
			CacheDatabase.dbHelper.getWritableDatabase().replace(CacheDatabase.TABLE_BRAND, null,
					v);
		}

	}

	public static List<Brand> loadBrands(Context c) {
		List<Brand> brands = new ArrayList<Brand>();
		SQLiteDatabase db = CacheDatabase.dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cur = db.rawQuery("select * from " + CacheDatabase.TABLE_BRAND, null);
			if (cur != null) {
				// On an empty table moveToFirst leaves the cursor after the last row, so the loop
				// is skipped and an empty list is returned.
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					String content = cur.getString(cur.getColumnIndex(BrandColumns.CONTENT));
					try {
						// A row whose CONTENT fails to deserialize is skipped, and the remaining
						// rows are still loaded.
						brands.add((Brand) ObjectSerializer.deserialize(content));
					} catch (Exception e) {
						e.printStackTrace();
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}
		return brands;

	}

	public static void clearBrands(Context c) {
		// Reads every brand row through the provider, then deletes them one by one by BRAND_ID, so
		// n rows cost n delete calls.
		Cursor cur = c.getContentResolver().query(CacheDatabase.URI_BRAND, null, null, null, null);
		if (cur != null) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				String id = cur.getString(cur.getColumnIndex(BrandColumns.BRAND_ID));
				c.getContentResolver().delete(CacheDatabase.URI_BRAND, BrandColumns.BRAND_ID + "=?",
						new String[] { id });
				cur.moveToNext();
			}
			cur.close();
		}

	}

}
