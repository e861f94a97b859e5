/*
 * Keeps step-history records in one SQLite table, one row per time value, holding an is-complete
 * flag and three text columns that each hold a JSON array of month, week or day step entries.
 * insert turns each entry list into a JSON array string with creatJsonObject, and
 * getStepNumberHistoryInfo reads rows in a time range and rebuilds the lists with each entry
 * type's parseJson. The read and both delete methods close the helper in their finally blocks.
 * Errors are printed and swallowed, so callers see an empty or partial list, a row id of 0, or a
 * count of 0 instead of an exception.
 */
package com.ax.sports.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ax.sports.net.data.GetStepNumberHistoryInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StepMoreDB extends AbsDBHelper implements BaseColumns{

	public boolean isFinish = false;

	/**
	 * Column names shared by the query, insert and delete calls; TIME is the key that range reads
	 * and single deletes match on.
	 */
	public static final String TABLE_NAME = "stepmore";
	public static final String IS_COMPLETE = "is_complete";
	public static final String MONTH_STEP_INFO = "month_step_info";
	public static final String WEEK_STEP_INFO = "week_step_info";
	public static final String DAY_STEP_INFO = "day_step_info";

	public static final String TIME = "time";

	public StepMoreDB(Context context) {
		super(context);
	}
	
	public ArrayList<GetStepNumberHistoryInfo> getStepNumberHistoryInfo(long startTime, long endTime){
		Cursor cs = null;
		SQLiteDatabase db = null;
		ArrayList<GetStepNumberHistoryInfo> datas = new ArrayList<GetStepNumberHistoryInfo>();
		try {
			db = getReadableDatabase();
			// Both bounds are inclusive and passed as selection arguments, with all columns
			// returned; for example, startTime 100 and endTime 200 returns rows whose time is 100,
			// 150 or 200.
			cs = db.query(TABLE_NAME, null, TIME + " >= ? and " + TIME + " <= ?", new String[]{startTime + "", endTime + ""}, null, null, null);
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cs.moveToFirst();
			while(!cs.isAfterLast()) {
				GetStepNumberHistoryInfo info = new GetStepNumberHistoryInfo();
				info.time = cs.getLong(cs.getColumnIndex(TIME));
				info.isComplete = cs.getInt(cs.getColumnIndex(IS_COMPLETE));
				//month
				String month = cs.getString(cs.getColumnIndex(MONTH_STEP_INFO));
				// A null column means that list was not stored at insert time, so the field stays
				// unset; a parse failure drops only this field, and the row is still added.
				if(month != null){
					try {
						long startm = System.currentTimeMillis();
						JSONArray jsonArrayMonth = new JSONArray(month);
						info.monthStepInfo = GetStepNumberHistoryInfo.MonthStepInfo.parseJson(jsonArrayMonth);
						Log.i("StepMoreDB", "load monthStepInfo time: " + (System.currentTimeMillis() - startm));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//week
				String week = cs.getString(cs.getColumnIndex(WEEK_STEP_INFO));
				if(week != null){
					try {
						long startm = System.currentTimeMillis();
						JSONArray jsonArrayWeek = new JSONArray(week);
						info.weekStepInfo = GetStepNumberHistoryInfo.WeekStepInfo.parseJson(jsonArrayWeek);
						Log.i("StepMoreDB", "load weekStepInfo time: " + (System.currentTimeMillis() - startm));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//day
				String day = cs.getString(cs.getColumnIndex(DAY_STEP_INFO));
				if(day != null){
					try {
						long startm = System.currentTimeMillis();
						JSONArray jsonArrayDay = new JSONArray(day);
						info.dayStepInfo = GetStepNumberHistoryInfo.DayStepInfo.parseJson(jsonArrayDay);
						Log.i("StepMoreDB", "load dayStepInfo time: " + (System.currentTimeMillis() - startm));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				datas.add(info);
				cs.moveToNext();
			}
			// The finally block still runs after this return, closing the cursor and the helper.
			return datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
			close();
		}
		// Reached only after an exception, and returns whatever rows were collected before it.
		return datas;
	}

	/**
	 * Each non-null list becomes a JSON array string; entries whose creatJsonObject throws are
	 * skipped and the rest are still stored.
	 */
	public long insert(GetStepNumberHistoryInfo Info){
		SQLiteDatabase db = null;
		long rowId = 0;
		try {
			db = getWritableDatabase();
			ContentValues dbValue = new ContentValues();
			dbValue.put(TIME, Info.time);
			dbValue.put(IS_COMPLETE, Info.isComplete);
			// A null list puts no value for its column, so a later read finds that column null and
			// leaves the field unset.
			if(Info.monthStepInfo != null) {
				JSONArray jsonArrayMonth = new JSONArray();
				for(GetStepNumberHistoryInfo.MonthStepInfo info : Info.monthStepInfo){
					try {
						jsonArrayMonth.put(info.creatJsonObject());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				dbValue.put(MONTH_STEP_INFO, jsonArrayMonth.toString());
			}
			if(Info.weekStepInfo != null) {
				JSONArray jsonArrayWeek = new JSONArray();
				for(GetStepNumberHistoryInfo.WeekStepInfo info : Info.weekStepInfo){
					try {
						jsonArrayWeek.put(info.creatJsonObject());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				dbValue.put(WEEK_STEP_INFO, jsonArrayWeek.toString());
			}
			if(Info.dayStepInfo != null) {
				JSONArray jsonArrayDay = new JSONArray();
				for(GetStepNumberHistoryInfo.DayStepInfo info : Info.dayStepInfo){
					try {
						jsonArrayDay.put(info.creatJsonObject());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				dbValue.put(DAY_STEP_INFO, jsonArrayDay.toString());
			}
			// SQLiteDatabase.insert gives the new row id or -1 on failure; rowId stays 0 if an
			// exception came first.
			rowId = db.insert(TABLE_NAME, null, dbValue);
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return rowId;
	}
	
	/**
	 * Removes only rows whose time equals the argument exactly and returns how many were removed.
	 */
	public int delete(long time) {
		SQLiteDatabase db = null;
		int ret = 0;
		try {
			db = getWritableDatabase();
			ret = db.delete(TABLE_NAME, TIME + " = ?", new String[]{time + ""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return ret;
	}
	
	public int delete() {
		SQLiteDatabase db = null;
		int ret = 0;
		try {
			db = getWritableDatabase();
			// A null where clause deletes every row; the return value is the number deleted.
			ret = db.delete(TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return ret;
	}
}
