/*
 * Caches province trees and a per-user location in CacheDatabase through its static dbHelper, so
 * the provider must already be created. A boolean flag chooses the table for provinces: true uses
 * CACHE_SYS_CITY_SUPPLY and false uses CACHE_SYS_CITY. Each province is serialized whole, with its
 * cities and counties, into CONTENT; loads rebuild provinces from that column, and findCounty
 * walks the rebuilt tree to resolve a county by its province, city and county names.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CacheDatabase.CityColumns;
import com.selnovia.wanyemarket.data.CacheDatabase.LocalColumns;

import java.io.IOException;
import java.util.ArrayList;

import org.cj.util.ObjectSerializer;

public class CityDao {
	/**
	 * 保存有省信息
	 */
	public static void saveProvinces(ArrayList<Province> provinces, boolean b) {
		// The chosen table is emptied first, so afterwards it holds exactly the provinces in this
		// list and none from an earlier save.
		clearProvinces(b);
		for (int i = 0; i < provinces.size(); i++) {
			Province province = provinces.get(i);
			ContentValues values = new ContentValues();
			values.put(CityColumns.ID, province.getId());
			values.put(CityColumns.NAME, province.getName());
			try {
				// If serialization fails, the row is still written without CONTENT and is later
				// skipped or broken on load.
				values.put(CityColumns.CONTENT, ObjectSerializer.serialize(province));
			} catch (IOException e) {
				e.printStackTrace();
			}
			CacheDatabase.dbHelper
					.getWritableDatabase()
					.replace(b ? CacheDatabase.TABLE_CITY_SUPPLY
							: CacheDatabase.TABLE_CITY, null, values);
		}
	}

	/**
	 * 保存本地位置信息
	 */
	public static boolean saveLocal(String user_id, County info) {
		ContentValues values = new ContentValues();
		values.put(LocalColumns.USER_ID, user_id);
		values.put(LocalColumns.PROVINCE_ID, info.getProvince_id());
		values.put(LocalColumns.PROVINCE_NAME, info.getProvince_name());
		values.put(LocalColumns.CITY_ID, info.getCity_id());
		values.put(LocalColumns.CITY_NAME, info.getCity_name());
		values.put(LocalColumns.COUNTY_ID, info.getId());
		values.put(LocalColumns.COUNTY_NAME, info.getName());

		// Replace is keyed on USER_ID, so saving again for the same user overwrites the row;
		// SQLite reports failure as -1, which makes the method return false.
		long r = CacheDatabase.dbHelper.getWritableDatabase().replace(
				CacheDatabase.TABLE_LOCAL, null, values);
		return r != -1;
	}

	/**
	 * 读取本地位置信息
	 */
	public static County loadLocal(String user_id) {
		// A County is always returned; when the user has no row, its fields keep whatever defaults
		// County gives them.
		County info = new County();
		SQLiteDatabase db = CacheDatabase.dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from "
					+ CacheDatabase.TABLE_LOCAL + " where "
					+ LocalColumns.USER_ID + "=?", new String[] { user_id });
			if (cursor != null) {
				cursor.moveToFirst();
				// Only the first row is read, and the USER_ID primary key allows at most one.
				if (cursor.getCount() != 0) {
					info.setId(cursor.getString(cursor
							.getColumnIndexOrThrow(LocalColumns.COUNTY_ID)));
					info.setName(cursor.getString(cursor
							.getColumnIndexOrThrow(LocalColumns.COUNTY_NAME)));
					info.setCity_id(cursor.getString(cursor
							.getColumnIndexOrThrow(LocalColumns.CITY_ID)));
					info.setCity_name(cursor.getString(cursor
							.getColumnIndexOrThrow(LocalColumns.CITY_NAME)));
					info.setProvince_id(cursor.getString(cursor
							.getColumnIndexOrThrow(LocalColumns.PROVINCE_ID)));
					info.setProvince_name(cursor.getString(cursor
							.getColumnIndexOrThrow(LocalColumns.PROVINCE_NAME)));
				}
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * 加载省信息
	 */
	public static ArrayList<Province> loadProvinces(boolean b) {
		ArrayList<Province> provinces = new ArrayList<Province>();
		SQLiteDatabase db = CacheDatabase.dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Same flag mapping as saveProvinces: true reads the supply table.
			Cursor cur = db.rawQuery("select * from "
					+ (b ? CacheDatabase.TABLE_CITY_SUPPLY
							: CacheDatabase.TABLE_CITY), null);
			if (cur != null) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					String content = cur.getString(cur
							.getColumnIndex(CityColumns.CONTENT));
					try {
						provinces.add((Province) ObjectSerializer.deserialize(content));
					} catch (Exception e) {
						e.printStackTrace();
					}
					cur.moveToNext();
				}
				cur.close();
			}
		}
		return provinces;

	}

	/**
	 * 按省、市、县名查找县
	 */
	public static County findCounty(String province_name, String city_name,
			String county_name) {
		SQLiteDatabase db = CacheDatabase.dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Only the supply table is searched, whatever table was saved last; String.valueOf
			// turns a null province_name into the text "null", which is then matched literally.
			Cursor cur = db.rawQuery("select * from "
					+ CacheDatabase.TABLE_CITY_SUPPLY + " where "
					+ CityColumns.NAME + "=?",
					new String[] { String.valueOf(province_name) });
			if (cur != null) {
				if (cur.getCount() != 0) {
					// If several rows share the province name, only the first is used.
					cur.moveToFirst();
					String content = cur.getString(cur
							.getColumnIndex(CityColumns.CONTENT));
					// Any exception, including from deserialization or a null city or county name,
					// is printed and the method falls through to close the cursor and return null.
					try {
						Province province = (Province) ObjectSerializer.deserialize(content);
						for (City city : province.getCities()) {
							if (city.getName().equals(city_name)) {
								for (County county : city.getList()) {
									if (county.getName().equals(county_name)) {
										// The county is stored without its parents' ids and names,
										// so they are copied in from the enclosing city and
										// province before returning it.
										county.setCity_id(city.getId());
										county.setCity_name(city.getName());
										county.setProvince_id(province.getId());
										county.setProvince_name(province
												.getName());
										// This early return skips the close further down, so the
										// cursor is closed here.
										cur.close();
										return county;
									}
								}
								// 只在第一个同名城市中查找
								break;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cur.close();
			}
		}
		// Null means the database was not open, no province matched, or no city and county
		// matched.
		return null;

	}

	public static void clearProvinces(boolean b) {
		SQLiteDatabase db = CacheDatabase.dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Deletes every row of the chosen table in one statement.
			String sql = "DELETE FROM "
					+ (b ? CacheDatabase.TABLE_CITY_SUPPLY
							: CacheDatabase.TABLE_CITY);
			db.execSQL(sql);
		}
	}

	static void resetProvinces(boolean b) {
	}

}
