/*
 * Exposes a SQLite cache of seven tables (notices, cities, supply cities, local position, types,
 * perfect entries, brands) as a ContentProvider. Each table has a content URI under one authority
 * and a matcher code, and getTableName turns an incoming URI back into a table name for query,
 * insert, update and delete. onCreate stores the open helper in a static field that the DAO
 * classes also use directly, so the provider must be created before they run. Tables are built
 * once when the database file is first created; onUpgrade is empty, so raising DB_VERSION leaves
 * existing tables unchanged.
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
import android.provider.BaseColumns;

import org.cj.MyApplication;

public class CacheDatabase extends ContentProvider {
	/**
	 * Static and shared with BrandDao, CityDao and TypeDao; null until onCreate below has run.
	 */
	public static CacheOpenHelper dbHelper;

	public static final String DB_NAME = "QM_DB.db";
	public static final int DB_VERSION = 1;

	/**
	 * The same authority string is used by ContentProviderUtil.
	 */
	static final String AUTHORITY = "com.selnovia.market.mmc";

	public static final String TABLE_NOTICE = "CACHE_SYS_NOTICE";
	public static final String TABLE_CITY = "CACHE_SYS_CITY";
	public static final String TABLE_CITY_SUPPLY = "CACHE_SYS_CITY_SUPPLY";
	public static final String TABLE_LOCAL = "CACHE_SYS_LOCAL";
	public static final String TABLE_TYPE = "CACHE_SYS_TYPE";
	public static final String TABLE_PERFECT = "CACHE_SYS_PERFECT";
	public static final String TABLE_BRAND = "CACHE_SYS_BRAND";


	/**
	 * BaseColumns adds the _ID and _COUNT names; createTables does not declare an _id column for
	 * these tables.
	 */
	public interface NoticeColumns extends BaseColumns {
		String CONTENT = "CONTENT";

		String ID = "ID";

		String DATE = "DATE";

		String TYPE = "TYPE";

		String TITLE = "TITLE";

		String FLAG = "FLAG";
	}

	public interface CityColumns extends BaseColumns {
		String CONTENT = "CONTENT";

		String ID = "ID";

		String NAME = "NAME";

		String py = "py";

		String KEY = "KEY";
	}

	public interface TypeColumns extends BaseColumns {
		String CONTENT = "CONTENT";

		String ID = "ID";

		String NAME = "NAME";

		String py = "py";

		String IMG = "IMG";

		String FLAG = "FLAG";

		String TYPE = "TYPE";

		String MONEY = "MONEY";
	}

	public interface LocalColumns extends BaseColumns {
		String USER_ID = "USER_ID";

		String CITY_ID = "CITY_ID";

		String CITY_NAME = "CITY_NAME";

		String COUNTY_ID = "COUNTY_ID";

		String COUNTY_NAME = "COUNTY_NAME";

		String PROVINCE_ID = "PROVINCE_ID";

		String PROVINCE_NAME = "PROVINCE_NAME";
	}

	public interface PerfectColumns extends BaseColumns {
		String PERFECT_ID = "PERFECT_ID";

		String PERFECT_NAME = "PERFECT_NAME";

		String CONTENT = "CONTENT";
	}

	public interface BrandColumns extends BaseColumns {
		String BRAND_ID = "BRAND_ID";

		String BRAND_NAME = "BRAND_NAME";

		String CONTENT = "CONTENT";
	}

	/**
	 * Each code must be distinct, since getTableName switches on the value URI_MATCHER returns.
	 */
	public static final int CODE_NOTICE = 10;
	public static final int CODE_CITY = 11;
	public static final int CODE_CITY_SUPPLY = 15;
	public static final int CODE_LOCAL = 12;
	public static final int CODE_TYPE = 13;
	public static final int CODE_PERFECT = 14;
	public static final int CODE_BRAND = 255;

	public static final Uri URI_NOTICE = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_NOTICE);
	public static final Uri URI_CITY = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_CITY);
	public static final Uri URI_CITY_SUPPLY = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_CITY_SUPPLY);
	public static final Uri URI_LOCAL = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_LOCAL);
	public static final Uri URI_TYPE = Uri.parse("content://" + AUTHORITY + "/"
			+ TABLE_TYPE);
	public static final Uri URI_PERFECT = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_PERFECT);
	public static final Uri URI_BRAND = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_BRAND);
	public static UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(AUTHORITY, TABLE_NOTICE, CODE_NOTICE);
		URI_MATCHER.addURI(AUTHORITY, TABLE_CITY, CODE_CITY);
		URI_MATCHER.addURI(AUTHORITY, TABLE_CITY_SUPPLY, CODE_CITY_SUPPLY);
		URI_MATCHER.addURI(AUTHORITY, TABLE_LOCAL, CODE_LOCAL);
		URI_MATCHER.addURI(AUTHORITY, TABLE_TYPE, CODE_TYPE);
		URI_MATCHER.addURI(AUTHORITY, TABLE_PERFECT, CODE_PERFECT);
		URI_MATCHER.addURI(AUTHORITY, TABLE_BRAND, CODE_BRAND);
	}


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Logs through the logger of org.cj.MyApplication, then returns the number of rows
		// deleted.
		MyApplication.getInstance().getLogger().log("SQL---->delete");
		return dbHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The new row id is discarded and the caller gets its own URI back.
		CacheDatabase.dbHelper.getWritableDatabase().insert(getTableName(uri), null,
				values);
		// Observers of URI_NOTICE are notified after an insert into any table; observers of the
		// other URIs get no notification from inserts.
		this.getContext().getContentResolver()
				.notifyChange(URI_NOTICE, null);
		return uri;
	}


	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper opens or creates the file only on the first getWritableDatabase or
		// getReadableDatabase call; a null factory gives default cursors.
		dbHelper = new CacheOpenHelper(getContext(), null);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// No grouping or having clause is applied; the caller owns and must close the returned
		// cursor.
		return CacheDatabase.dbHelper
				.getWritableDatabase().query(getTableName(uri), projection, selection,
						selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
	}

	/**
	 * Example: URI_BRAND matches CODE_BRAND and yields CACHE_SYS_BRAND, while an unregistered path
	 * falls to the default and yields CACHE_SYS_NOTICE.
	 */
	public String getTableName(Uri uri) {
		String TableName;
		switch (URI_MATCHER.match(uri)) {
			case CacheDatabase.CODE_CITY:
				TableName = CacheDatabase.TABLE_CITY;
				break;
			case CacheDatabase.CODE_BRAND:
				TableName = CacheDatabase.TABLE_BRAND;
				break;
			case CacheDatabase.CODE_TYPE:
				TableName = CacheDatabase.TABLE_TYPE;
				break;
			case CacheDatabase.CODE_CITY_SUPPLY:
				TableName = CacheDatabase.TABLE_CITY_SUPPLY;
				break;
			case CacheDatabase.CODE_LOCAL:
				TableName = CacheDatabase.TABLE_LOCAL;
				break;
			case CacheDatabase.CODE_PERFECT:
				TableName = CacheDatabase.TABLE_PERFECT;
				break;
			case CacheDatabase.CODE_NOTICE:
			// Notice URIs and unmatched URIs share this branch, so no URI ever leaves TableName
			// unassigned.
			default:
				TableName = CacheDatabase.TABLE_NOTICE;
		}
		return TableName;
	}

	/**
	 * An inner class, so it can only be built from a CacheDatabase instance, as onCreate does.
	 */
	class CacheOpenHelper extends
			SQLiteOpenHelper {

		// 1.构造函数
		public CacheOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
			super(context, DB_NAME, factory, DB_VERSION);
		}

		// 2.当数据库创建的时候调用以下函数
		// db 具体的数据库对象
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not yet exist, so the tables are created once
			// per install.
			createTables(db);


		}

		// 3.升级的时候
		// oldVersion 被覆盖的版本号
		// newVersion 高版本的新的版本号

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		/**
		 * Creates all seven tables in one pass; the ID columns declared primary key are what give
		 * the DAOs' replace calls their overwrite behaviour.
		 */
		void createTables(SQLiteDatabase db) {
			db.execSQL(
					"CREATE TABLE "
							+ TABLE_NOTICE
							+ "( "
							+ NoticeColumns.ID
							+ " TEXT TYPE"
							+ " TEXT,"
							+ NoticeColumns.TITLE
							+ " TEXT,"
							+ NoticeColumns.FLAG
							+ " TEXT,"
							+ NoticeColumns.CONTENT
							+ " TEXT"
							+ " );");
			db.execSQL(
					"CREATE TABLE "
							+ TABLE_CITY
							+ "( "
							+ CityColumns.ID
							+ " TEXT primary key ,"
							+ CityColumns.NAME
							+ " TEXT,"
							+ CityColumns.py
							+ " TEXT,"
							+ CityColumns.KEY
							+ " TEXT,"
							+ CityColumns.CONTENT
							+ " TEXT"
							+ " );");
			// Uses the same CityColumns layout as the city table, which lets CityDao pick either
			// table with a single boolean.
			db.execSQL(
					"CREATE TABLE "
							+ TABLE_CITY_SUPPLY
							+ "( "
							+ CityColumns.ID
							+ " TEXT primary key ,"
							+ CityColumns.NAME
							+ " TEXT,"
							+ CityColumns.py
							+ " TEXT,"
							+ CityColumns.KEY
							+ " TEXT,"
							+ CityColumns.CONTENT
							+ " TEXT"
							+ " );");
			db.execSQL(
					"CREATE TABLE "
							+ TABLE_TYPE
							+ "( "
							+ TypeColumns.ID
							+ " TEXT primary key ,"
							+ TypeColumns.NAME
							+ " TEXT,"
							+ TypeColumns.py
							+ " TEXT,"
							+ TypeColumns.FLAG
							+ " TEXT," + TypeColumns.IMG
							+ " TEXT," + TypeColumns.TYPE
							+ " TEXT," + TypeColumns.MONEY
							+ " TEXT," + TypeColumns.CONTENT
							+ " TEXT"
							+ " );");
			// USER_ID is the primary key, so the table holds at most one location row per user.
			db.execSQL(
					"CREATE TABLE "
							+ TABLE_LOCAL
							+ "( "
							+ LocalColumns.USER_ID
							+ " TEXT primary key ,"
							+ LocalColumns.PROVINCE_ID
							+ " TEXT,"
							+ LocalColumns.PROVINCE_NAME
							+ " TEXT," + LocalColumns.CITY_ID
							+ " TEXT," + LocalColumns.CITY_NAME
							+ " TEXT," + LocalColumns.COUNTY_ID
							+ " TEXT," + LocalColumns.COUNTY_NAME
							+ " TEXT"
							+ " );");
			db.execSQL(
					"CREATE TABLE "
							+ TABLE_PERFECT
							+ "( "
							+ PerfectColumns.PERFECT_ID
							+ " TEXT primary key ,"

							+ PerfectColumns.CONTENT
							+ " TEXT,"
							+ PerfectColumns.PERFECT_NAME
							+ " TEXT" + " );");
			// BRAND_ID is the primary key that BrandDao.saveBrands relies on for replace.
			db.execSQL(
					"CREATE TABLE "
							+ TABLE_BRAND
							+ "( "
							+ BrandColumns.BRAND_ID
							+ " TEXT primary key ,"
							+ BrandColumns.CONTENT
							+ " TEXT,"
							+ BrandColumns.BRAND_NAME
							+ " TEXT" + " );");

		}

	}

}
