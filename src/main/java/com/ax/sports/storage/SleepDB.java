/*
 * Stores and reads nightly sleep records in the sleep table of the shared database. insert writes
 * the duration fields as integers and flattens the SleepState list into a JSON array string.
 * getSleepDetails selects by a time range and parses that string back into the list. delete(long)
 * removes rows with an exact time and delete() empties the table; the read and delete methods
 * close the helper afterwards.
 */
package com.ax.sports.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ax.sports.net.data.GetSleepDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SleepDB extends AbsDBHelper implements BaseColumns {

	public boolean isFinish = false;

	public SleepDB(Context context) {
		super(context);
	}

	public static final String TABLE_NAME = "sleep";
	public static final String TIME = "time";
	public static final String TOTAL_SLEEP = "total_sleep";
	public static final String DEEP_SLEEP = "deep_sleep";
	public static final String SHALLOW_SLEEP = "shallow_sleep";
	public static final String SOBER = "sober";
	public static final String WAKEUP = "wakeup";
	public static final String QUANTITY = "quantity";
	public static final String IS_COMPLETE = "is_complete";
	public static final String SLEEP_STATE = "sleep_state";

	public ArrayList<GetSleepDetails> getSleepDetails(long startTime, long endTime) {
		SQLiteDatabase db;
		Cursor c = null;
		final ArrayList<GetSleepDetails> datas = new ArrayList<GetSleepDetails>();
		try {
			db = getReadableDatabase();
			// Inclusive range: startTime 100 and endTime 200 match rows whose time is 100, 200 or
			// anything between.
			c = db.query(TABLE_NAME, null, TIME + " >= ? and " + TIME + " <= ?", new String[] { "" + startTime,
					"" + endTime }, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				GetSleepDetails item = new GetSleepDetails();
				item.time = c.getLong(c.getColumnIndex(TIME));
				item.totalSleep = c.getInt(c.getColumnIndex(TOTAL_SLEEP));
				item.deepSleep = c.getInt(c.getColumnIndex(DEEP_SLEEP));
				item.shallowSleep = c.getInt(c.getColumnIndex(SHALLOW_SLEEP));
				item.sober = c.getInt(c.getColumnIndex(SOBER));
				item.wakeup = c.getInt(c.getColumnIndex(WAKEUP));
				item.quantity = c.getString(c.getColumnIndex(QUANTITY));

				// sleep_state is NULL when the record was inserted without a SleepState list, and
				// then sleepState is left unset.
				String s = c.getString(c.getColumnIndex(SLEEP_STATE));
				if (s != null) {
					final JSONArray js = new JSONArray(s);
					item.sleepState = GetSleepDetails.SleepState.parseJson(js);
				}
				item.isComplete = c.getInt(c.getColumnIndex(IS_COMPLETE));
				datas.add(item);
				c.moveToNext();
			}
		} catch (Exception e) {
			// A JSON error on one row ends the loop, so the result holds only the rows read before
			// it.
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			close();
		}
		return datas;
	}

	public long insert(GetSleepDetails g) {
		SQLiteDatabase db;
		long rowId = 0;
		try {
			db = getWritableDatabase();
			final ContentValues c = new ContentValues();
			c.put(TIME, g.time);
			c.put(TOTAL_SLEEP, g.totalSleep);
			c.put(DEEP_SLEEP, g.deepSleep);
			c.put(SHALLOW_SLEEP, g.shallowSleep);
			c.put(SOBER, g.sober);
			c.put(WAKEUP, g.wakeup);
			c.put(QUANTITY, g.quantity);
			if (g.sleepState != null) {
				final JSONArray js = new JSONArray();
				// An element whose creatJsonObject throws is skipped, so the stored array can be
				// shorter than the list.
				for (GetSleepDetails.SleepState h : g.sleepState) {
					try {
						js.put(h.creatJsonObject());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				c.put(SLEEP_STATE, js.toString());
			}
			
			c.put(IS_COMPLETE, g.isComplete);
			// Returns the new row id, -1 if SQLite refuses the row, or 0 if an exception occurs
			// before the insert.
			rowId = db.insert(TABLE_NAME, null, c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	public int delete(long t) {
		SQLiteDatabase db;
		int count = 0;
		try {
			db = getWritableDatabase();
			count = db.delete(TABLE_NAME, TIME + " = ?", new String[] { "" + t });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return count;
	}

	/**
	 * Removes every row and returns their count, or 0 if opening or deleting fails.
	 */
	public int delete() {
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
