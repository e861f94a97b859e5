/*
 * Defines the SQLite schema shared by the table helpers and the code that builds it.
 * SQLiteOpenHelper calls onCreate when the file has no tables yet, and onCreate passes every
 * CREATE statement in version_1 to executeBatch as one transaction. onUpgrade reuses the same
 * batch after dropping the sports table.
 */
package com.ax.sports.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Base for the five table helpers. Every subclass opens the same icare.db file at the same
 * version, so any one of them sees all five tables.
 */
abstract public class AbsDBHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "icare.db";
	private static final int DB_VERSION = 1;
	
	/**
	 * One CREATE statement per table, in the order sports, step, stepmore, heartrate, sleep;
	 * stepmore is spelled with literal names rather than constants. SQLite takes the type names as
	 * given, so columns declared long get numeric affinity and text columns store whatever is
	 * written to them as text.
	 */
	public static final String[] version_1 = {
			"Create table " + SportsDB.TABLE_NAME + "("
			+ SportsDB._ID + " text , "
			+ SportsDB.CALORIE + " integer , "
			+ SportsDB.HEART_RATE + " integer , "
			+ SportsDB.HEARTRATE_TIME + " long , "
			+ SportsDB.STEP_NUMBER + " integer , "
			+ SportsDB.TARGET_MOTION + " integer , "
			+ SportsDB.TARGET_RATE + " integer , "
			+ SportsDB.IS_COMPLETE + " integer , "
			+ SportsDB.TIME + " long "
			+ ");",
			"Create table " + StepDB.TABLE_NAME + "("
			+ StepDB._ID + " text , "
			+ StepDB.TIME + " long , "
			+ StepDB.CALORIE + " integer , "
			+ StepDB.STEP_NUMBER + " integer , "
			+ StepDB.TARGET_MOTION + " integer , "
			+ StepDB.TARGET_RATE + " integer , "
			+ StepDB.IS_COMPLETE + " integer , "
			+ StepDB.STEP_INFO + " text "
			+ ");",
			"Create table stepmore("
			+ "_id text , "
			+ "time long , "
			+ "month_step_info text , "
			+ "week_step_info text , "
			+ "is_complete integer , "
			+ "day_step_info text "
			+ ");",
			"Create table " + HeartRateDB.TABLE_NAME + "("
			+ HeartRateDB._ID + " text , "
			+ HeartRateDB.TIME + " long , "
			+ HeartRateDB.HEART_RATE + " text , "
			+ HeartRateDB.HEARTRATE_TIME + " text , "
			+ HeartRateDB.IS_COMPLETE + " integer , "
			+ HeartRateDB.HEART_RATE_S + " text "
			+ ");",
			"Create table " + SleepDB.TABLE_NAME + "("
			+ SleepDB._ID + " text , "
			+ SleepDB.TIME + " long , "
			+ SleepDB.TOTAL_SLEEP + " integer , "
			+ SleepDB.DEEP_SLEEP + " integer , "
			+ SleepDB.SHALLOW_SLEEP + " integer , "
			+ SleepDB.SOBER + " integer , "
			+ SleepDB.WAKEUP + " integer , "
			+ SleepDB.QUANTITY + " text , "
			+ SleepDB.IS_COMPLETE + " integer , "
			+ SleepDB.SLEEP_STATE + " text "
			+ ");"
		};
	
	
	public AbsDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		executeBatch(version_1, db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper calls this only when the stored version is lower than DB_VERSION, so
		// with DB_VERSION at 1 this branch is reached only after that constant is raised.
		if (oldVersion == 1) {
			
			executeBatch(new String[]{"DROP TABLE if exists " + SportsDB.TABLE_NAME}, db);
			executeBatch(version_1, db);
		}
		Log.w("onUpgrade", "oldVersion:" + oldVersion + ",newVersion:" + newVersion);
	}
	
	// Runs all statements in one transaction; any failure rolls back the whole batch.
	public static void executeBatch(String[] sqls, SQLiteDatabase db){
		// A null list does nothing; an empty array opens and commits an empty transaction.
		if(sqls == null){
			return;
		}
		db.beginTransaction();
		try {
			int len = sqls.length;
            for (int i = 0; i < len; i++) {
                    db.execSQL(sqls[i]);
            }
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

}
