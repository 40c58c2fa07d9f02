package com.allavel.data.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allavel.common.model.Asset;
import com.allavel.common.model.AssetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of the assets played on this device (the history screen's list), newest
 * first.
 */
public final class HistoryDbUtil {

	private static final String DB_NAME = "history.db";
	private static final String TABLE = "history";

	private static final HistoryDbUtil INSTANCE = new HistoryDbUtil();
	private static Helper helper;

	private HistoryDbUtil() {
	}

	public static HistoryDbUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Records that the episode (itemIndex, itemName) of the item's asset was played: the asset
	 * moves to the top of the history.
	 */
	public void saveHistory(AssetItem item, Context context, int itemIndex, String itemName) {
		synchronized (HistoryDbUtil.class) {
			ContentValues values = new ContentValues();
			values.put("assetid", item.getAssetId());
			values.put("assettype", item.getAssetType());
			values.put("assetname", item.getAssetName());
			values.put("smallphoto", item.getSmallPhoto());
			values.put("sourcecode", item.getSourceCode());
			values.put("itemindex", itemIndex);
			values.put("itemname", itemName);
			values.put("updatetime", System.currentTimeMillis());
			db(context).replace(TABLE, null, values);
		}
	}

	/** Opens the database again if it was opened before (each call below opens it on demand). */
	public static synchronized void openDb() {
		if (helper != null) {
			helper.getWritableDatabase();
		}
	}

	/** The assets played, the last played first. */
	public static synchronized List<Asset> getHistoryAssets(Context context) {
		List<Asset> list = new ArrayList<Asset>();
		Cursor cursor = db(context).query(TABLE, new String[] { "assetid", "assettype", "assetname",
				"smallphoto" }, null, null, null, null, "updatetime DESC, rowid DESC");
		try {
			while (cursor.moveToNext()) {
				Asset asset = new Asset();
				asset.setAssetId(cursor.getLong(0));
				asset.setAssetType(cursor.getInt(1));
				asset.setAssetName(cursor.getString(2));
				asset.setSmallPhoto(cursor.getString(3));
				list.add(asset);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Removes one asset from the history. */
	public static synchronized void deleteAsset(Context context, Asset asset) {
		db(context).delete(TABLE, "assetid = ?", new String[] { String.valueOf(asset.getAssetId()) });
	}

	/** Empties the history. */
	public static synchronized void clearAll(Context context) {
		db(context).delete(TABLE, null, null);
	}

	private static SQLiteDatabase db(Context context) {
		// a new application (process) gets a helper of its own
		if (helper == null || helper.context != context.getApplicationContext()) {
			helper = new Helper(context.getApplicationContext());
		}
		return helper.getWritableDatabase();
	}

	private static final class Helper extends SQLiteOpenHelper {

		final Context context;

		Helper(Context context) {
			super(context, DB_NAME, null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (assetid INTEGER UNIQUE, assettype INTEGER,"
					+ " assetname TEXT, smallphoto TEXT, sourcecode TEXT, itemindex INTEGER,"
					+ " itemname TEXT, updatetime INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
