/*
 * Wraps one SQLite database holding ads, playlist entries, tracking URLs, key/value settings and a
 * lock table, all created by the nested helper. open() must be called before anything else: it
 * builds the helper and keeps the writable handle in db, which every query, insert and delete
 * uses, and close() releases it through the helper. getCurrentAd ties the tables together by
 * finding the playlist entry still valid after the current second, then selecting ads of the
 * requested type in that entry that are valid now. Times are seconds counts kept in integer
 * columns.
 */
package com.elmelia.client.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elmelia.client.android.UrlRewriter.Logger;

import java.util.HashMap;
import java.util.Map;

/** Implements all of the database operations required to read/write data to a SQLite db.
 * For the most part, the return values from the query methods are the same as for the
 * underlying db methods.
 * 
 * One notable difference is that the date-typed columns in the ads and pls tables are
 * stored and passed as integers, not dates.
 *
 */
final class AdDatabase {

	/**
	 * Projection for pls queries; getCurrentAd reads _id from the returned row by name.
	 */
	private static final String[] plsColumns = {"_id", "validTo"};
	
	/**
	 * Projection for every ads query in this class; returned cursors carry the columns in this
	 * order.
	 */
	protected static final String[] adColumns = {
		"_id",
		"plid",
		"cid",
		"adid",
		"adType",
		"fileUrl",
		"fileUrlLq",
		"campaignUrl",
		"validFrom",
		"validTo",
		"localFile",
		"md5",
		"adBytes",
		"duration",
		"closeImageUrl",
		"vdmsg",
		"talk2meUrl"
	};
	
	/**
	 * Projection for trs queries; each row links a tracking URL and its type to an ad through
	 * adId.
	 */
	private static final String[] trsColumns = {"_id", "adId", "url", "type"};
	
	/**
	 * Both handles stay null until open() runs, so calling any other method first throws a
	 * NullPointerException.
	 */
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	private final Context context;
	
	static {
		String[] lckColumns = {"lockState", "updatedAt"};
	}
	
	AdDatabase(Context ctx){
		this.context = ctx;
	}
	
	final AdDatabase open() throws SQLException {
		dbHelper = new DatabaseHelper(context);
		// The first getWritableDatabase call creates or upgrades the file through DatabaseHelper,
		// so schema setup happens here.
		db = dbHelper.getWritableDatabase();
		return this;
	}
	
	final void close(){
		dbHelper.close();
	}
	
	/**
	 * Returns the new row id, or -1 if the insert fails, for example when url or type is null,
	 * since the schema marks both not null.
	 */
	final long insertTracking(long adId, final String trackType, final String trackingUrl){
		ContentValues contentVals = new ContentValues();
		contentVals.put("adId", adId);
		contentVals.put("url", trackingUrl);
		contentVals.put("type", trackType);
		return db.insert("trs", null, contentVals);
	}
	
	final Cursor getTrackingRecords(){
		return db.query("trs", trsColumns, null, null, null, null, null);
	}
	
	final Cursor getTrackingRecordsByAd(long adId){
		// Rows come back ordered by type, so records of one type are adjacent.
		return db.query("trs", trsColumns, "adId=" + adId, null, null, null, "type");
	}
	
	final int deleteTracking(long id){
		return db.delete("trs", "_id=" + id, null);
	}
	
	final long insertPlaylistEntry(long validTo){
		ContentValues contentVals = new ContentValues();
		contentVals.put("validTo", validTo);
		return db.insert("pls", null, contentVals);
	}
	
	final Cursor getPlaylistEntryAfter(long d){
		// Yields at most one row: the entry with the latest validTo strictly after d. With entries
		// of 100, 200 and 300 and d=150, only the 300 entry is returned.
		return db.query("pls", plsColumns, "validTo>" + d, null, null, null, "validTo desc", "1");
	}
	
	final int deleteExpiredPlaylist(long d){
		// The comparison is strict, so an entry whose validTo equals d is kept.
		return db.delete("pls", "validTo<" + d, null);
	}
	
	final long insertAd(long plid, final String cid, final String adid, final String adType, final String fileUrl, final String fileUrlLq, final String campaignUrl,
		final long validFrom, final long validTo, final String localFile, final String md5, final long adBytes,
		final int duration, final String closeImageUrl, final String vdmsg, final String talk2meUrl
	){
		// insert returns -1 if any not-null text column (cid, adid, adType, fileUrl, localFile,
		// md5) is given null.
		ContentValues contentVals = new ContentValues();
		contentVals.put("cid", cid);
		contentVals.put("adid", adid);
		contentVals.put("adType", adType);
		contentVals.put("plid", plid);
		contentVals.put("fileUrl", fileUrl);
		contentVals.put("fileUrlLq", fileUrlLq);
		contentVals.put("campaignUrl", campaignUrl);
		contentVals.put("validFrom", validFrom);
		contentVals.put("validTo", validTo);
		contentVals.put("localFile", localFile);
		contentVals.put("md5", md5);
		contentVals.put("adBytes", adBytes);
		contentVals.put("duration", duration);
		contentVals.put("closeImageUrl", closeImageUrl);
		contentVals.put("vdmsg", vdmsg);
		contentVals.put("talk2meUrl", talk2meUrl);
		
		Logger.d(this, "So the VALUES ARE = " + plid + "\t" + cid + "\t" + adid + "\t" + adType + "\t" + fileUrl +"\t" + fileUrlLq +"\t" + campaignUrl + "\t" + validFrom + "\t" + validTo + "\t" + localFile + "\t" + md5 +"\t" + adBytes);
		
		return db.insert("ads", null, contentVals);
	}
	
	final Cursor getAllAds(){
		return db.query("ads", adColumns, null, null, null, null, null);
	}
	
	/**
	 * Returns null when no playlist entry is still valid or when a step throws; otherwise an open
	 * cursor the caller must close. With listToShuffle the rows come back in RANDOM() order,
	 * otherwise in the database's default order.
	 */
	final Cursor getCurrentAd(AdType aType, boolean listToShuffle){
		Cursor pCursor = null, aCursor = null;
		try {
			// Seconds, so stored validFrom and validTo must be seconds too.
			final long now = System.currentTimeMillis() / 1000;
			pCursor = getPlaylistEntryAfter(now);
			if (pCursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if _id is absent, and the catch below then leaves
				// the result null.
				final long plID = pCursor.getLong(AdDatabase.getColumnIndexMap(pCursor, new String[]{"_id"}).get("_id"));
				String listOrder = listToShuffle ? "RANDOM()" : null;
				
				// validFrom is inclusive and validTo exclusive: at now=1000 an ad with 900..1200
				// matches, but one with validTo=1000 does not.
				aCursor = db.query("ads", adColumns, "adType='" + aType.toString() + "' AND plid=" + plID + " AND validFrom<=" + now
						+ " AND validTo>" + now, null, null, null, listOrder);
			}
			
		} catch (Exception ex) {
			Logger.e(this, "Exception while fetching current ads " + ex);
		}
		// Reached after success and after a caught exception, so the playlist cursor is released
		// while aCursor stays open for the caller.
		if ( pCursor != null ) {
			pCursor.close();
		}
		return aCursor;
	}

	final int deleteAd(String cid, String adId, String adType){
		// String.valueOf turns a null argument into the text "null", so that argument then matches
		// only rows holding that text.
		return db.delete("ads", "cid=? AND adid=? AND adType=?",
				new String[]{String.valueOf(cid), String.valueOf(adId), String.valueOf(adType)});
	}
	
	final int deleteExpiredAds(long d){
		// Strict less-than: ads whose validTo equals d are kept.
		return db.delete("ads", "validTo<" + d, null);
	}
	
	/**
	 * Returns null when the key is absent, the val column is missing or the query throws; the
	 * finally block closes the cursor on each of these paths.
	 */
	final String getSetting(String key) {
		String lValue = null;
		Cursor cursor = null;
		final String[] projection = { "val"};
		try {
			cursor = db.query("ch", projection, "key=?", new String[]{String.valueOf(key)}, null, null, null);
			if (cursor.moveToFirst()) {
				int column = cursor.getColumnIndex("val");
				if (column >= 0) {
					lValue = cursor.getString(column);
				}
			}
		} catch (Throwable t) {
			Logger.e(this, "Exception while trying to retreive value from ch. " + t);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lValue;
	}
	
	final void putSetting(String key, String value){
		ContentValues contentVals = new ContentValues();
		contentVals.put("key", key);
		contentVals.put("val", value);
		// Because key is the primary key of ch, replace overwrites an existing row for the key or
		// inserts a new one; a -1 result is only logged.
		if ( db.replace("ch", null, contentVals) < 0 ){
			Logger.e(this, "The update to the channel settings table was not applied - ("+ key + ","+value+")");
		}
	}
	
	/**
	 * Call these in the platform order: beginTransaction, the work, setTransactionSuccessful, then
	 * endTransaction in a finally; without setTransactionSuccessful, endTransaction rolls the work
	 * back.
	 */
	final void beginTransaction(){
		db.beginTransaction();
	}
	
	final void endTransaction(){
		db.endTransaction();
	}
	
	final void setTransactionSuccessful(){
		db.setTransactionSuccessful();
	}
	
	/**
	 * Throws IllegalArgumentException for a name missing from c. A null cursor yields an empty
	 * map, so a later get returns null and unboxing that into an int throws.
	 */
	static Map<String, Integer> getColumnIndexMap(Cursor c, String[] cols) {
		final Map<String, Integer> ciMap = new HashMap<String, Integer>();
		if (c != null) {
			for(String f : cols) {
				ciMap.put(f, c.getColumnIndexOrThrow(f));
			}
		}
		return ciMap;
	}
	
	static final class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context ctx){
			// Version 31 is stored in the file; opening a file with a lower stored version runs
			// onUpgrade.
			super(ctx, "elmelia_2423779_adclient", null, 31);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			// Column names here must match the projections and ContentValues keys used above.
			db.execSQL("create table ads (_id integer primary key autoincrement, plid integer not null, cid text not null, adid text not null, adType text not null, campaignUrl text, fileUrl text not null, fileUrlLq text, validFrom integer not null, validTo integer not null, localFile text not null, md5 text not null, adBytes integer not null, duration text, closeImageUrl text, vdmsg text, talk2meUrl text);");
			db.execSQL("create table pls (_id integer primary key autoincrement, validTo integer not null);");
			db.execSQL("create table trs (_id integer primary key autoincrement, adId integer not null, url text not null, type text not null);");
			db.execSQL("create table ch (key String primary key not null, val String not null);");
			db.execSQL("create table lck (lockState integer not null, updatedAt integer not null);");
			Logger.e(this, "Creating database elmelia_2423779_adclient");
		}
		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger.e(this, "Upgrading db from v " + oldVersion + " to " + newVersion + ", all data destroyed.");
			// Every upgrade drops all five tables and rebuilds them empty, whatever the old
			// version was.
			db.execSQL("DROP TABLE IF EXISTS ads");
			db.execSQL("DROP TABLE IF EXISTS pls");
			db.execSQL("DROP TABLE IF EXISTS trs");
			db.execSQL("DROP TABLE IF EXISTS ch");
			db.execSQL("DROP TABLE IF EXISTS lck");
			onCreate(db);
		}
	}

}
