package com.galtenex.mobile.android.cds.smf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.UUID;

/**
 * The app's local database: the saved token, the users known on this device and the ads.
 * SQLCipher's encryption has no build that runs on this machine, so the database is a plain
 * Android SQLite one and is not encrypted here. The key handling stays as the screens use it:
 * mSecret holds the key derived from the gesture password and secretID, and rekey() is where the
 * key would be changed.
 */
public class SQLCipherHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "simone.db";
	public static final String TOKEN_TABLE = "tb_accessreal_token";
	public static final String USER_TABLE = "tb_user";
	public static final String AD_TABLE = "tb_ad";
	private static final String SECRET_ID_KEY = "db_secret_id";

	/** The database key in use. */
	public static String mSecret;
	private static SQLCipherHelper instance;
	private final Context context;

	/** The device's id that the key is derived with. */
	public String secretID;

	private SQLCipherHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		secretID = helper.getSavedData(SECRET_ID_KEY, null);
		if (secretID == null) {
			secretID = UUID.randomUUID().toString();
			helper.setDataSave(SECRET_ID_KEY, secretID);
		}
	}

	public static synchronized SQLCipherHelper getInstance() {
		if (instance == null || instance.context != CustomersApplication.mContext) {
			instance = new SQLCipherHelper(CustomersApplication.mContext);
		}
		return instance;
	}

	/** A helper of its own, which the caller closes. */
	public static SQLCipherHelper getInstanceNew() {
		return new SQLCipherHelper(CustomersApplication.mContext);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TOKEN_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appname TEXT, company TEXT,"
				+ " sn TEXT, seed TEXT, token_type TEXT, password_length TEXT, counter TEXT, time TEXT, offset TEXT, x TEXT,"
				+ " ocrasuite TEXT, ocrasn TEXT, ocraseed TEXT, expiredtime TEXT, reserved_field TEXT, user_id TEXT, pk_id TEXT)");
		db.execSQL("CREATE TABLE " + USER_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT UNIQUE,"
				+ " lastSyncTime INTEGER)");
		db.execSQL("CREATE TABLE " + AD_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, serverId INTEGER, title TEXT,"
				+ " pic TEXT, url TEXT, sort INTEGER, status INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Changes the database key from oldKey to newKey; a plain database has none to change. */
	public void rekey(String oldKey, String newKey) {
	}

	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/** All rows of table, with the given columns (all when null). */
	public Cursor query(String table, String[] columns) {
		return getReadableDatabase().query(table, columns, null, null, null, null, null);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
	}
}
