/*
 * Maps rows of the token, user and ad tables that SQLCipherHelper creates to and from TokenBto,
 * UserBto and AdBto. Each read opens a cursor through the shared helper and closes it in a finally
 * block, even on an early return or an exception. Writes build ContentValues and pass them to the
 * helper's insert, update or delete, handing back the row id or row count that call returns.
 */
package com.galtenex.mobile.android.cds.smf.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.galtenex.mobile.android.cds.smf.content.model.AdBto;
import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the rows of the local database.
 */
public class SQLCipherDao {

	/** The newest saved token, or null. */
	public static TokenBto getCurrentToken() {
		// Ordered by id descending; id is an AUTOINCREMENT key, so the first row is the one
		// inserted last.
		Cursor c = SQLCipherHelper.getInstance().query(SQLCipherHelper.TOKEN_TABLE, null, null, null, "id DESC");
		try {
			// An empty table gives null; the finally block still closes the cursor.
			if (!c.moveToFirst()) {
				return null;
			}
			TokenBto token = new TokenBto();
			// Only these seven columns are copied; the table's other columns, such as counter or
			// expiredtime, are not read here.
			token.setSn(text(c, "sn"));
			token.setSeed(text(c, "seed"));
			token.setPasswordLength(text(c, "password_length"));
			token.setX(text(c, "x"));
			token.setOcrasuite(text(c, "ocrasuite"));
			token.setOcrasn(text(c, "ocrasn"));
			token.setOcraseed(text(c, "ocraseed"));
			return token;
		} finally {
			c.close();
		}
	}

	/** The saved user of that name, or null. */
	public static UserBto getCurrentUser(String userName) {
		// username is UNIQUE in the table, so at most one row can match.
		Cursor c = SQLCipherHelper.getInstance().query(SQLCipherHelper.USER_TABLE, null, "username = ?",
				new String[] { userName }, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			UserBto user = new UserBto();
			user.setUserName(text(c, "username"));
			// getLong would turn a NULL into 0, so the isNull check keeps a missing sync time as
			// null and apart from time 0.
			int i = c.getColumnIndexOrThrow("lastSyncTime");
			user.setLastSyncTime(c.isNull(i) ? null : c.getLong(i));
			return user;
		} finally {
			c.close();
		}
	}

	/**
	 * username is UNIQUE, so inserting a name that already exists fails and insert reports -1
	 * rather than throwing.
	 */
	public static long insertUser(UserBto user) {
		return SQLCipherHelper.getInstance().insert(SQLCipherHelper.USER_TABLE, userValues(user));
	}

	/**
	 * Returns the number of rows changed; it is 0 when no row has that username, and no row is
	 * created.
	 */
	public static int updateUser(UserBto user) {
		return SQLCipherHelper.getInstance().update(SQLCipherHelper.USER_TABLE, userValues(user), "username = ?",
				new String[] { user.getUserName() });
	}

	/**
	 * Shared by insertUser and updateUser, so both write the same two columns.
	 */
	private static ContentValues userValues(UserBto user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUserName());
		values.put("lastSyncTime", user.getLastSyncTime());
		return values;
	}

	/** The saved ads, in their sort order. */
	public static List<AdBto> getCurrentAds() {
		List<AdBto> ads = new ArrayList<AdBto>();
		// Ordered by sort ascending; rows with equal sort come back in no set order.
		Cursor c = SQLCipherHelper.getInstance().query(SQLCipherHelper.AD_TABLE, null, null, null, "sort");
		try {
			// moveToNext starts before the first row, so each row is read once; an empty table
			// gives an empty list, never null.
			while (c.moveToNext()) {
				AdBto ad = new AdBto();
				ad.setServerId(c.getInt(c.getColumnIndexOrThrow("serverId")));
				ad.setTitle(text(c, "title"));
				ad.setPic(text(c, "pic"));
				ad.setUrl(text(c, "url"));
				ad.setSort(c.getInt(c.getColumnIndexOrThrow("sort")));
				ad.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
				ads.add(ad);
			}
		} finally {
			c.close();
		}
		return ads;
	}

	/**
	 * serverId is not unique in the table, so inserting the same ad twice keeps two rows.
	 */
	public static long insertAd(AdBto ad) {
		ContentValues values = new ContentValues();
		values.put("serverId", ad.getServerId());
		values.put("title", ad.getTitle());
		values.put("pic", ad.getPic());
		values.put("url", ad.getUrl());
		values.put("sort", ad.getSort());
		values.put("status", ad.getStatus());
		return SQLCipherHelper.getInstance().insert(SQLCipherHelper.AD_TABLE, values);
	}

	/**
	 * Removes every row with that serverId, so duplicates go together; returns how many were
	 * removed.
	 */
	public static int deleteAd(AdBto ad) {
		return SQLCipherHelper.getInstance().delete(SQLCipherHelper.AD_TABLE, "serverId = ?",
				new String[] { String.valueOf(ad.getServerId()) });
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException for a column the table lacks; a NULL
	 * value comes back as null.
	 */
	private static String text(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}
}
