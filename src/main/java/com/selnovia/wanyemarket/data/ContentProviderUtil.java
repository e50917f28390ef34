/*
 * Runs a second ContentProvider over its own SQLite file, JIYOU_DB at version 100, holding a city
 * table and a type table with ID and NAME columns each. Its URIs use the same authority string as
 * CacheDatabase. getTableName maps a URI's matcher code to one of the two tables, and every query,
 * insert, update and delete opens the database through the helper that onCreate creates.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ContentProviderUtil extends ContentProvider {
	/**
	 * Read by TableHelper's constructor through the enclosing instance, so these values, not the
	 * constructor arguments, decide the file name and version.
	 */
	private String dbName = "JIYOU_DB";
	private int dbVersion = 100;
	static final String AUTHORITY = "com.selnovia.market.mmc";
	public static final String TABLE_CITY = "TABLE_CITY";
	public static final String TABLE_TYPE = "TABLE_TYPE";
	public static final int CODE_CITY = 10;
	public static final int CODE_TYPE = 11;
	public static final Uri URI_CITY = Uri.parse("content://" + AUTHORITY + "/" + TABLE_CITY);
	public static final Uri URI_TYPE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_TYPE);
	/**
	 * -1 is the value of UriMatcher.NO_MATCH.
	 */
	static UriMatcher URI_MATCHER = new UriMatcher(-1);

	static {
		URI_MATCHER.addURI(AUTHORITY, TABLE_CITY, CODE_CITY);
		URI_MATCHER.addURI(AUTHORITY, TABLE_TYPE, CODE_TYPE);
	}

	TableHelper cityTypeHelper;

	@Override
	public boolean onCreate() {
		// The null name and version 0 passed here are ignored by TableHelper, which uses dbName
		// and dbVersion instead.
		this.cityTypeHelper = new TableHelper(getContext(), null, null, 0);
		return false;
	}

	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
			@Nullable String[] selectionArgs, @Nullable String sortOrder) {
		// Opens the writable database even for reads; the caller must close the returned cursor.
		return this.cityTypeHelper.getWritableDatabase().query(getTableName(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
		this.cityTypeHelper.getWritableDatabase().insert(getTableName(uri), null, values);
		// Unlike CacheDatabase, this notifies observers of the URI that was actually inserted
		// into.
		getContext().getContentResolver().notifyChange(uri, null);
		return uri;
	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
		return this.cityTypeHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
	}

	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
			@Nullable String[] selectionArgs) {
		return this.cityTypeHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
	}

	public String getTableName(Uri uri) {
		String TableName;
		switch (URI_MATCHER.match(uri)) {
		// The literals 11 and 10 equal CODE_TYPE and CODE_CITY, and the strings equal TABLE_TYPE
		// and TABLE_CITY; any unmatched URI resolves to the city table.
		case 11:
			TableName = "TABLE_TYPE";
			break;
		case 10:
		default:
			TableName = "TABLE_CITY";
			break;

		}
		return TableName;
	}

	public class TableHelper extends SQLiteOpenHelper {
		/**
		 * The name and version parameters are not passed on; the superclass gets the outer
		 * provider's dbName and dbVersion.
		 */
		public TableHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, ContentProviderUtil.this.dbName, factory, ContentProviderUtil.this.dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Called only when the database file is first created.
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		/**
		 * Neither table has a primary key, so inserting the same ID twice stores two rows.
		 */
		public void createTables(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + ContentProviderUtil.TABLE_CITY + "("
					+ ContentProviderUtil.CityTableColumns.ID + " TEXT,"
					+ ContentProviderUtil.CityTableColumns.NAME
					+ " TEXT);");

			db.execSQL("CREATE TABLE " + ContentProviderUtil.TABLE_TYPE + "("
					+ ContentProviderUtil.TypeTableColumns.ID + " TEXT,"
					+ ContentProviderUtil.TypeTableColumns.NAME
					+ " TEXT);");
		}
	}

	/**
	 * Both tables use the same column names, ID and NAME.
	 */
	public interface CityTableColumns {
		public static final String ID = "ID";
		public static final String NAME = "NAME";
	}
	public interface TypeTableColumns {
		public static final String ID = "ID";
		public static final String NAME = "NAME";
	}
}
