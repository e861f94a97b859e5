/*
 * Stores and reads step records in the step table, including a per-record list of step counts.
 * insert joins StepInfo into a comma-terminated string, and getStepNumberDetails splits it back
 * through parseInt while selecting rows by an inclusive time range. delete(long) and delete()
 * remove rows by exact time or all rows. The read and delete methods close the helper when they
 * finish.
 */
package com.ax.sports.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ax.sports.net.data.GetStepNumberDetails;

import java.util.ArrayList;

public class StepDB extends AbsDBHelper implements BaseColumns{
	
	public boolean isFinish = false;
	public StepDB(Context context) {
		super(context);
	}
	
	public static final String TABLE_NAME = "step";
	public static final String TIME = "time";
	public static final String TARGET_MOTION = "target_motion";
	public static final String STEP_NUMBER = "step_number";
	public static final String TARGET_RATE = "target_rate";
	public static final String CALORIE = "calorie";
	public static final String STEP_INFO = "step_info";
	public static final String IS_COMPLETE = "is_complete";
	
	
	public ArrayList<GetStepNumberDetails> getStepNumberDetails(long startTime, long endTime){
		SQLiteDatabase db;
		Cursor c = null;
		final ArrayList<GetStepNumberDetails> datas = new ArrayList<GetStepNumberDetails>();
		try {
			db = getReadableDatabase();
			c = db.query(TABLE_NAME, null, TIME + " >= ? and " + TIME + " <= ?", new String[] { "" + startTime, "" + endTime }, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				GetStepNumberDetails item = new GetStepNumberDetails();
				item.time = c.getLong(c.getColumnIndex(TIME));
				// step_info is stored as a comma-separated list of integers
				String s = c.getString(c.getColumnIndex(STEP_INFO));
				if (s != null && s.length() > 0) {
					// The trailing comma written by insert yields no extra element: "3,5," splits
					// to {"3","5"}. An empty string (no list stored) leaves StepInfo null.
					String[] array = s.split(",");
					if (array != null && array.length > 0){
						item.StepInfo = new int[array.length];
						for (int i = 0; i < array.length; i ++){
							// Each piece goes through parseInt, so a piece that isn't a number
							// becomes 0 rather than ending the read.
							item.StepInfo[i] = parseInt(array[i]);
						}
					}
				}
				item.calorie = c.getInt(c.getColumnIndex(CALORIE));
				item.stepNumber = c.getInt(c.getColumnIndex(STEP_NUMBER));
				item.targetMotion = c.getInt(c.getColumnIndex(TARGET_MOTION));
				item.targetRate = c.getInt(c.getColumnIndex(TARGET_RATE));
				item.isComplete = c.getInt(c.getColumnIndex(IS_COMPLETE));
				
				datas.add(item);
				c.moveToNext();
			}
		} catch (Exception e) {
			// Other failures stop the loop and return only the records built before them.
			e.printStackTrace();
		} finally{
			if (c != null)
				c.close();
			close();
		}
		return datas;
	}
	
	/**
	 * Turns one stored piece into an int; null gives 0, and text such as "7x" logs the exception
	 * and also gives 0.
	 */
	private static final int parseInt(String s) {
		int i = 0;
		if (s != null) {
			try {
				i = Integer.parseInt(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return i;
	}
	
	public long insert(GetStepNumberDetails g){
		SQLiteDatabase db;
		long rowId = 0;
		try {
			db = getWritableDatabase();
			final ContentValues c = new ContentValues();
			c.put(TIME, g.time);
			// StepInfo {3, 5} becomes "3,5,"; a null or empty array stores the empty string rather
			// than NULL.
			String step = "";
			if (g.StepInfo != null && g.StepInfo.length > 0){
				for (int i = 0; i < g.StepInfo.length; i ++){
					step = step + g.StepInfo[i] + ",";
				}
			}
			c.put(STEP_INFO, step);
			c.put(TARGET_MOTION, g.targetMotion);
			c.put(STEP_NUMBER, g.stepNumber);
			c.put(TARGET_RATE, g.targetRate);
			c.put(CALORIE, g.calorie);
			c.put(IS_COMPLETE, g.isComplete);
			// Returns the row id, -1 if SQLite rejects the row, or 0 if an exception is thrown;
			// the database stays open.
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
			// Every row whose time equals t is removed, since rows have no key of their own.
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
