/*
 * Stores and reads heart-rate records in the heartrate table of the shared database. insert
 * flattens the HeartRates list into a JSON array string, and getHeartRateDetails parses it back
 * while rebuilding records for a time range. The delete methods remove rows by exact time or clear
 * the table. Reads and deletes close the helper when done, while insert leaves it open.
 */
package com.ax.sports.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ax.sports.net.data.GetHeartRateDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HeartRateDB extends AbsDBHelper implements BaseColumns {
	public boolean isFinish = false;
	public HeartRateDB(Context context) {
		super(context);
	}

	public static final String TABLE_NAME = "heartrate";
	public static final String TIME = "time";
	public static final String HEART_RATE = "heart_rate";
	public static final String HEARTRATE_TIME = "heart_rate_time";
	public static final String IS_COMPLETE = "is_complete";
	public static final String HEART_RATE_S = "heart_rate_s";

	public ArrayList<GetHeartRateDetails> getHeartRateDetails(long startTime, long endTime) {
		SQLiteDatabase db;
		Cursor c = null;
		final ArrayList<GetHeartRateDetails> datas = new ArrayList<GetHeartRateDetails>();
		try {
			db = getReadableDatabase();
			// Both bounds are inclusive and are passed as strings; the numeric affinity of the
			// time column makes the comparison numeric.
			c = db.query(TABLE_NAME, null, TIME + " >= ? and " + TIME + " <= ?", new String[] { "" + startTime,
					"" + endTime }, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				GetHeartRateDetails item = new GetHeartRateDetails();
				// heart_rate and heart_rate_time are text columns, so the numbers insert writes
				// are kept as text and converted back here by getInt and getLong.
				item.heartRate = c.getInt(c.getColumnIndex(HEART_RATE));
				item.heartRateTime = c.getLong(c.getColumnIndex(HEARTRATE_TIME));
				String s = c.getString(c.getColumnIndex(HEART_RATE_S));
				if (s != null) {
					final JSONArray js = new JSONArray(s);
					item.heartRates = GetHeartRateDetails.HeartRates.parseJson(js);
				}
				item.isComplete = c.getInt(c.getColumnIndex(IS_COMPLETE));
				item.time = c.getLong(c.getColumnIndex(TIME));
				datas.add(item);
				c.moveToNext();
			}
		} catch (Exception e) {
			// An error on any row, such as malformed JSON, stops the loop, and the records built
			// before it are still returned.
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			close();
		}
		return datas;
	}
	
	public long insert(GetHeartRateDetails g) {
		SQLiteDatabase db;
		long rowId = 0;
		try {
			db = getWritableDatabase();
			final ContentValues c = new ContentValues();
			c.put(TIME, g.time);
			if (g.heartRates != null) {
				final JSONArray js = new JSONArray();
				for (GetHeartRateDetails.HeartRates h : g.heartRates) {
					try {
						js.put(h.creatJsonObject());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				c.put(HEART_RATE_S, js.toString());
			}
			c.put(HEARTRATE_TIME, g.heartRateTime);
			c.put(HEART_RATE, g.heartRate);
			c.put(IS_COMPLETE, g.isComplete);
			// Returns SQLite's row id, -1 when SQLite rejects the row, or 0 when an exception is
			// thrown first.
			rowId = db.insert(TABLE_NAME, null, c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}
	
	public int delete(long t){
		SQLiteDatabase db;
		int count = 0;
		try {
			db = getWritableDatabase();
			// Rows carry no key because _id is never written, so every row with exactly this time
			// is removed and the count reports how many.
			count = db.delete(TABLE_NAME, TIME + " = ?", new String[]{"" + t});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return count;
	}
	
	public int delete(){
		SQLiteDatabase db;
		try {
			db = getWritableDatabase();
			return db.delete(TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return 0;
	}
}
