/*
 * Stores and reads motion summaries (steps, targets, calories, one heart rate and its time) in the
 * sports table. Each GetMotionInfo field maps to one column, written by insert and read back by
 * getGetMotionInfo for an inclusive time range. delete(long) drops rows with a given time and
 * delete() empties the table. This is also the table that onUpgrade drops and recreates.
 */
package com.ax.sports.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ax.sports.net.data.GetMotionInfo;

import java.util.ArrayList;

public class SportsDB extends AbsDBHelper implements BaseColumns{
	
	public boolean isFinish = false;
	public SportsDB(Context context) {
		super(context);
	}
	
	public static final String TABLE_NAME = "sports";
	public static final String TIME = "time";
	public static final String TARGET_MOTION = "target_motion";
	public static final String STEP_NUMBER = "step_number";
	public static final String TARGET_RATE = "target_rate";
	public static final String CALORIE = "calorie";
	public static final String HEARTRATE_TIME = "heart_rate_time";
	public static final String HEART_RATE = "heart_rate";
	public static final String IS_COMPLETE = "is_complete";
	
	
	public ArrayList<GetMotionInfo> getGetMotionInfo(long startTime, long endTime){
		SQLiteDatabase db;
		Cursor c = null;
		final ArrayList<GetMotionInfo> datas = new ArrayList<GetMotionInfo>();
		try {
			db = getReadableDatabase();
			// Bounds are passed as strings; the time column, declared long, has numeric affinity,
			// so SQLite compares them as numbers.
			c = db.query(TABLE_NAME, null, TIME + " >= ? and " + TIME + " <= ?", new String[] { "" + startTime, "" + endTime }, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				GetMotionInfo item = new GetMotionInfo();
				item.calorie = c.getInt(c.getColumnIndex(CALORIE));
				item.heartRate = c.getInt(c.getColumnIndex(HEART_RATE));
				item.heartRateTime = c.getLong(c.getColumnIndex(HEARTRATE_TIME));
				item.stepNumber = c.getInt(c.getColumnIndex(STEP_NUMBER));
				item.targetMotion = c.getInt(c.getColumnIndex(TARGET_MOTION));
				item.targetRate = c.getInt(c.getColumnIndex(TARGET_RATE));
				item.isComplete = c.getInt(c.getColumnIndex(IS_COMPLETE));
				item.time = c.getLong(c.getColumnIndex(TIME));
				datas.add(item);
				c.moveToNext();
			}
		} catch (Exception e) {
			// Any failure ends the loop and the records read so far are returned; an empty list
			// means either that no rows matched or that the query failed.
			e.printStackTrace();
		} finally{
			if (c != null)
				c.close();
			// Closing the helper here means the next call reopens the database file.
			close();
		}
		return datas;
	}
	
	public long insert(GetMotionInfo g){
		SQLiteDatabase db;
		long rowId = 0;
		try {
			db = getWritableDatabase();
			final ContentValues c = new ContentValues();
			c.put(TIME, g.time);
			c.put(TARGET_MOTION, g.targetMotion);
			c.put(STEP_NUMBER, g.stepNumber);
			c.put(TARGET_RATE, g.targetRate);
			c.put(CALORIE, g.calorie);
			c.put(HEARTRATE_TIME, g.heartRateTime);
			c.put(HEART_RATE, g.heartRate);
			c.put(IS_COMPLETE, g.isComplete);
			// The database is not closed after inserting; the returned id is -1 for a row SQLite
			// rejects and 0 if an exception is thrown.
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
