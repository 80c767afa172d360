package com.pelbero.lock.applevel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.joda.time.LocalTime;

/**
 * Holds app_table, with one row per tracked app and a lock schedule for each day, the single-row
 * safeProfile and DeviceLock schedule tables, and the app lock password. Each public method opens
 * a database, does its work and closes it itself. Most swallow exceptions and return a default
 * instead.
 */
public class CryingAppTable extends SQLiteOpenHelper {

    // DB VARIABLE
    public static String KEY_ID = "_id";
    public static String PKG_NAME = "appPckge";
    public static String APP_NAME = "appName";
    public static String APP_CATO = "appCate";
    public static String INSTALLED_TIME = "itime";
    public static String ALIVE = "alive";
    public static String LOCKSTATUS = "lock_status";
    public static String STATUS = "status";
    public static String DATABASE_NAME = "db_chatlite";
    /**
     * Raising this runs onUpgrade, which discards all stored data.
     */
    public static int DATABASE_VERSION = 1;
    public static String APP_TABLE = "app_table";


    //SCHEDULE LOCK DAY
    public static final String mAPP_LOCK_SUNDAY = "AppLock_Sunday";
    public static final String mAPP_LOCK_MONDAY = "AppLock_Monday";
    public static final String mAPP_LOCK_TUESDAY = "AppLock_Tuesday";
    public static final String mAPP_LOCK_WEDNESDAY = "AppLock_Wednesday";
    public static final String mAPP_LOCK_THURSDAY = "AppLock_Thursday";
    public static final String mAPP_LOCK_FRIDAY = "AppLock_Friday";
    public static final String mAPP_LOCK_SATURDAY = "AppLock_Saturday";


    //DEVICE LOCK
    public static final String mDEVICE_LOCK_TABLE_NAME = "DeviceLock";
    public static final String mDL_MODE = "DeviceLock_Mode";
    public static final String mDL_SUNDAY = "DeviceLock_Sunday";
    public static final String mDL_MONDAY = "DeviceLock_Monday";
    public static final String mDL_TUESDAY = "DeviceLock_Tuesday";
    public static final String mDL_WEDNESDAY = "DeviceLock_Wednesday";
    public static final String mDL_THURSDAY = "DeviceLock_Thursday";
    public static final String mDL_FRIDAY = "DeviceLock_Friday";
    public static final String mDL_SATURDAY = "DeviceLock_Saturday";


    //SAFE PROFILE
    public static final String mSAFE_PROFILE_TABLE_NAME = "safeProfile";
    public static final String mSP_MODE = "safeProfile_Mode";
    public static final String mSP_SUNDAY = "safeProfile_Sunday";
    public static final String mSP_MONDAY = "safeProfile_Monday";
    public static final String mSP_TUESDAY = "safeProfile_Tuesday";
    public static final String mSP_WEDNESDAY = "safeProfile_Wednesday";
    public static final String mSP_THURSDAY = "safeProfile_Thursday";
    public static final String mSP_FRIDAY = "safeProfile_Friday";
    public static final String mSP_SATURDAY = "safeProfile_Saturday";

    private static String mAPP_LOCK_PASSWORD = "AppLock_password";


    private static String mPWD_INDEX = "PaswordIndex";
    private static String mPWD_PASSWORD = "PasswordPassword";



    public static final String mCREATE_SP = "create table if not exists " + mSAFE_PROFILE_TABLE_NAME + "("+ mSP_MODE+" text, "+ mSP_SUNDAY+" text, "+ mSP_MONDAY+" text, "+ mSP_TUESDAY+" text, "+ mSP_WEDNESDAY+" text, "+ mSP_THURSDAY+" text, "+ mSP_FRIDAY+" text, "+ mSP_SATURDAY+" text"  +"  )";
    public static final String mCREATE_DL = "create table if not exists " + mDEVICE_LOCK_TABLE_NAME + "("+ mDL_MODE+" text, "+ mDL_SUNDAY+" text, "+ mDL_MONDAY+" text, "+ mDL_TUESDAY+" text, "+ mDL_WEDNESDAY+" text, "+ mDL_THURSDAY+" text, "+ mDL_FRIDAY+" text, "+ mDL_SATURDAY+" text"  +"  )";
    public static final String mCREATE_APP_LOCK_PASSWORD = "create table if not exists " + mAPP_LOCK_PASSWORD + "("+ mPWD_INDEX+" text, "+ mPWD_PASSWORD+" text "  +" )";



    private static final String USER_CREATE = "create table "
            + APP_TABLE
            + "("
            + KEY_ID + " integer primary key autoincrement,"
            + PKG_NAME + " text,"
            + INSTALLED_TIME + " text,"
            + APP_NAME + " text,"
            + APP_CATO + " text,"
            + ALIVE + " integer,"
            + STATUS + " integer,"
            + mAPP_LOCK_SUNDAY + " text, "
            + mAPP_LOCK_MONDAY + " text, "
            + mAPP_LOCK_TUESDAY + " text, "
            + mAPP_LOCK_WEDNESDAY + " text, "
            + mAPP_LOCK_THURSDAY + " text, "
            + mAPP_LOCK_FRIDAY + " text, "
            + mAPP_LOCK_SATURDAY + " text, "
            + LOCKSTATUS + " integer" + ");";


    public CryingAppTable(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public CryingAppTable(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(USER_CREATE);
        database.execSQL(mCREATE_SP);
        database.execSQL(mCREATE_DL);
        database.execSQL(mCREATE_APP_LOCK_PASSWORD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version increase drops all four tables and rebuilds them. This loses app rows,
        // both schedules and the stored password.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + APP_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + mSAFE_PROFILE_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + mDEVICE_LOCK_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS "+mAPP_LOCK_PASSWORD);
            onCreate(db);
        }

    }



    /**
     * DatabaseUtils.sqlEscapeString doubles single quotes and wraps the result in quotes, and the
     * substring drops that outer pair. "it's" becomes "'it''s'" and then "it''s". Null gives "".
     */
    private static String sqlEscapeString(String aString) {
        String aReturn = "";
        if (null != aString) {
            aReturn = DatabaseUtils.sqlEscapeString(aString);
            aReturn = aReturn.substring(1, aReturn.length() - 1);
        }
        return aReturn;
    }


    /**
     * Reverses the quote doubling: "it''s" becomes "it's". Null gives "".
     */
    private static String sqlUnEscapeString(String aString) {
        String aReturn = "";
        if (null != aString) {
            final String aSingleQuote = "'";
            final String aDoubleSingleQuotes = "''";
            aReturn = aString.replace(aDoubleSingleQuotes, aSingleQuote);
        }
        return aReturn;
    }

    public void resetApps() {
        SQLiteDatabase db = null;
        try {
            // "00:00" has no "-", so checkTimeBase never matches it and every day reads as
            // unblocked. The update has no filter, so every row is reset.
            final String initTime = "00:00";
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, 0);
            cv.put(LOCKSTATUS, 0);
            cv.put(mAPP_LOCK_SUNDAY, initTime);
            cv.put(mAPP_LOCK_MONDAY, initTime);
            cv.put(mAPP_LOCK_TUESDAY, initTime);
            cv.put(mAPP_LOCK_WEDNESDAY, initTime);
            cv.put(mAPP_LOCK_THURSDAY, initTime);
            cv.put(mAPP_LOCK_FRIDAY, initTime);
            cv.put(mAPP_LOCK_SATURDAY, initTime);
            db.update(APP_TABLE, cv, null, null);
        } catch (Exception e) {
        }

        if (db != null) {
            db.close();
        }

    }

    /**
     * Inserts without checking for an existing package, so a repeat call adds a second row.
     * Readers that loop over matches then keep the last row. Errors are swallowed, so a failed
     * insert goes unreported.
     */
    public void addAppDetail(CryingAppBean cb, int lckstaus) {

        SQLiteDatabase db = null;
        try {
            final String initTime = "00:00";
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(PKG_NAME, cb.getAppPckge());
            cv.put(APP_NAME, cb.getAppName());
            cv.put(APP_CATO, cb.getAppCate());
            cv.put(INSTALLED_TIME, cb.getTime());
            cv.put(ALIVE, cb.getAlive());
            cv.put(STATUS, cb.getStatus());
            cv.put(mAPP_LOCK_SUNDAY, initTime);
            cv.put(mAPP_LOCK_MONDAY, initTime);
            cv.put(mAPP_LOCK_TUESDAY, initTime);
            cv.put(mAPP_LOCK_WEDNESDAY, initTime);
            cv.put(mAPP_LOCK_THURSDAY, initTime);
            cv.put(mAPP_LOCK_FRIDAY, initTime);
            cv.put(mAPP_LOCK_SATURDAY, initTime);
            cv.put(LOCKSTATUS, lckstaus);
            db.insert(APP_TABLE, null, cv);
        } catch (Exception e) {
        }
        if (db != null) {
            db.close();
        }
    }


    public void updateAppTime(CryingAppBean cb, int lckstatus) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, cb.getStatus());
            cv.put(mAPP_LOCK_SUNDAY, cb.getSunday());
            cv.put(mAPP_LOCK_MONDAY, cb.getMonday());
            cv.put(mAPP_LOCK_TUESDAY, cb.getTuesday());
            cv.put(mAPP_LOCK_WEDNESDAY, cb.getWednesday());
            cv.put(mAPP_LOCK_THURSDAY, cb.getThrusday());
            cv.put(mAPP_LOCK_FRIDAY, cb.getFriday());
            cv.put(mAPP_LOCK_SATURDAY, cb.getSaturday());
            cv.put(LOCKSTATUS, lckstatus);
            // Matches by app name, not package, so every row sharing that name gets the same
            // schedule.
            db.update(APP_TABLE, cv, APP_NAME + "=?", new String[]{cb.getAppName()});
        } catch (Exception e) {
        }

        if (db != null) {
            db.close();
        }
    }


    public boolean isAppBlocked(String appPckge, int day) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        boolean isBlocked = false;

        String query = "empty";
        try {
            db = this.getReadableDatabase();
            // day uses Calendar.DAY_OF_WEEK numbering, 1 for Sunday to 7 for Saturday. Any other
            // value leaves query as "empty", so rawQuery throws and the method returns false.
            switch (day) {
                case 1:

                    // Only rows with status 2 are considered; other statuses never block here.
                    query = "SELECT " + mAPP_LOCK_SUNDAY + " FROM " + APP_TABLE + " WHERE appPckge=? AND status=2 ";
                    break;
                case 2:
                    query = "SELECT " + mAPP_LOCK_MONDAY + " FROM " + APP_TABLE + " WHERE appPckge=? AND status=2 ";
                    break;

                case 3:
                    query = "SELECT " + mAPP_LOCK_TUESDAY + " FROM " + APP_TABLE + " WHERE appPckge=? AND status=2";
                    break;

                case 4:
                    query = "SELECT " + mAPP_LOCK_WEDNESDAY + " FROM " + APP_TABLE + " WHERE appPckge=? AND status=2";
                    break;
                case 5:
                    query = "SELECT " + mAPP_LOCK_THURSDAY + " FROM " + APP_TABLE + " WHERE appPckge=? AND status=2 ";
                    break;


                case 6:
                    query = "SELECT " + mAPP_LOCK_FRIDAY + " FROM " + APP_TABLE + " WHERE appPckge=? AND status=2 ";
                    break;
                case 7:
                    query = "SELECT " + mAPP_LOCK_SATURDAY + " FROM " + APP_TABLE + " WHERE appPckge=? AND status=2";
                    break;
            }
            cursor = db.rawQuery(query, new String[]{appPckge});
            // If a package appears in more than one row, only the first matching row is read.
            if (cursor.moveToFirst()) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm");
                String time = cursor.getString(0);
                // Several windows are separated by commas and one match is enough to block. A NULL
                // day column reads as unblocked.
                if (time != null) {
                    if (time.contains(",")) {
                        String[] scheduleTimeArray = time.split(",");
                        List<Boolean> timeBaseLockEnableList = new ArrayList<Boolean>();
                        for (int i = 0; i < scheduleTimeArray.length; i++) {
                            timeBaseLockEnableList.add(checkTimeBase(scheduleTimeArray[i], sdf24, calendar));
                        }
                        isBlocked = timeBaseLockEnableList.contains(true);
                    } else {
                        isBlocked = checkTimeBase(time, sdf24, calendar);
                    }
                } else {
                    isBlocked = false;
                }

            }
        } catch (Exception e) {
            return isBlocked;

        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return isBlocked;
    }


    public boolean checkAlive(String appPckge) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean exist = false;
        String query = "SELECT * FROM " + APP_TABLE + " WHERE " + PKG_NAME + "=?";
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery(query, new String[]{appPckge});
            int count = cursor.getCount();
            if (count > 0) {
                exist = true;
            }

        } catch (Exception e) {
            exist = false;
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }

    public CryingAppBean getAppInfo(String appPckge) {
        SQLiteDatabase db = null;
        int count = 0;
        CryingAppBean cb = new CryingAppBean();
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.query(APP_TABLE, new String[]{KEY_ID, APP_CATO, APP_NAME, ALIVE, INSTALLED_TIME}, PKG_NAME + "=?",
                    new String[]{appPckge}, null, null, null, null);
            count = cursor.getCount();
            if (count > 0) {
                // The loop keeps overwriting the bean, so with duplicate package rows the last one
                // wins. With no match the bean comes back with nothing set. The package field is
                // never filled here.
                while (cursor.moveToNext()) {
                    cb.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                    cb.setAppCate(cursor.getString(cursor.getColumnIndex(APP_CATO)));
                    cb.setAppName(cursor.getString(cursor.getColumnIndex(APP_NAME)));
                    cb.setAlive(cursor.getInt(cursor.getColumnIndex(ALIVE)));
                    cb.setTime(cursor.getString(cursor.getColumnIndex(INSTALLED_TIME)));
                }
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return cb;
    }

    public void updateStatus(String cat, int status, int lckstatus) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, status);
            cv.put(LOCKSTATUS, lckstatus);
            // Matches by category, so every app in the category gets the new status and lock
            // status.
            db.update(APP_TABLE, cv, APP_CATO + "=?", new String[]{cat});
        } catch (Exception e) {
        }
        if (db != null) {
            db.close();
        }
    }


    public boolean checkStatusT(String appPckge, int status) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean exist = false;
        try {
            db = this.getReadableDatabase();
            // The text literal '2' still matches integer 2 because the status column has integer
            // affinity, so SQLite converts the text before comparing.
            String query = "SELECT * FROM " + APP_TABLE + " WHERE appPckge=? AND status='2'";
            cursor = db.rawQuery(query, new String[]{appPckge});
            int count = cursor.getCount();
            if (count > 0) {
                exist = true;
            }

        } catch (Exception e) {
            exist = false;

        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }


    public boolean checkStatus(String appPckge, int status) {
        SQLiteDatabase db = null;
        boolean exist = false;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + APP_TABLE + " WHERE appPckge=? AND status=" + status;
            cursor = db.rawQuery(query, new String[]{appPckge});
            int count = cursor.getCount();
            if (count > 0) {
                exist = true;
            }

        } catch (Exception e) {
            exist = false;

        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }

    public void updateAppalive(String pkgName, int alive, String time) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(ALIVE, alive);
            cv.put(INSTALLED_TIME, time);
            db.update(APP_TABLE, cv, PKG_NAME + "=?", new String[]{pkgName});
        } catch (Exception e) {
        }
        if (db != null) {
            db.close();
        }
    }


    public int getInstalledAppCount() {
        Cursor mCursor = null;
        SQLiteDatabase db = null;
        int count = 0;
        try {
            db = this.getReadableDatabase();
            // The distinct query includes _id, which is unique, so no rows collapse. The count
            // equals the number of rows with alive set to 1.
            mCursor = db.query(true, APP_TABLE, new String[]{
                    KEY_ID, APP_CATO, APP_NAME, ALIVE,
                    INSTALLED_TIME}, ALIVE + "=1", null, null, null, null, null);
            if (mCursor.moveToFirst()) {
                count = mCursor.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return count;
    }

    public ArrayList<CryingAppBean> installedDetail() {
        Cursor mCursor = null;
        ArrayList<CryingAppBean> list = new ArrayList<CryingAppBean>();
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            // Because _id is in the distinct columns, every row with alive 1 appears.
            mCursor = db.query(true, APP_TABLE, new String[]{
                    KEY_ID, APP_CATO, APP_NAME, ALIVE,
                    INSTALLED_TIME, PKG_NAME}, ALIVE + "=1", null, null, null, null, null);
            if (mCursor.moveToFirst()) {
                do {
                    CryingAppBean cb = new CryingAppBean();
                    cb.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_ID)) + "");
                    cb.setAppCate(mCursor.getString(mCursor.getColumnIndexOrThrow(APP_CATO)));
                    cb.setAppName(mCursor.getString(mCursor.getColumnIndexOrThrow(APP_NAME)));
                    cb.setAlive(mCursor.getInt(mCursor.getColumnIndexOrThrow(ALIVE)));
                    cb.setAppPckge(mCursor.getString(mCursor.getColumnIndexOrThrow(PKG_NAME)));
                    cb.setTime(mCursor.getString(mCursor.getColumnIndexOrThrow(INSTALLED_TIME)));
                    list.add(cb);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return list;


    }


    public void updateCatoTime(CryingAppBean cb, int lckstatus) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, cb.getStatus());
            cv.put(mAPP_LOCK_SUNDAY, cb.getSunday());
            cv.put(mAPP_LOCK_MONDAY, cb.getMonday());
            cv.put(mAPP_LOCK_TUESDAY, cb.getTuesday());
            cv.put(mAPP_LOCK_WEDNESDAY, cb.getWednesday());
            cv.put(mAPP_LOCK_THURSDAY, cb.getThrusday());
            cv.put(mAPP_LOCK_FRIDAY, cb.getFriday());
            cv.put(mAPP_LOCK_SATURDAY, cb.getSaturday());
            cv.put(LOCKSTATUS, lckstatus);
            // Matches by the bean's category, so every app in it gets this schedule.
            db.update(APP_TABLE, cv, APP_CATO + "=?", new String[]{cb.getAppCate()});
        } catch (Exception e) {
        }

        if (db != null) {
            db.close();
        }
    }



    public String getId(String appPckge) {
        SQLiteDatabase db = null;
        int count = 0;
        // "0" is returned when no row matches or the query fails.
        String cb = "0";
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.query(APP_TABLE, new String[]{KEY_ID}, PKG_NAME + "=?", new String[]{appPckge}, null, null, null, null);
            count = cursor.getCount();
            if (count > 0) {
                while (cursor.moveToNext()) {
                    cb = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ID));
                }
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return cb;
    }


    public void updateUnlock(String app, int status, int lckstatus) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, status);
            cv.put(LOCKSTATUS, lckstatus);
            // Matches by app name, so every row with that name changes.
            db.update(APP_TABLE, cv, APP_NAME + "=?", new String[]{app});
        } catch (Exception e) {
        }
        if (db != null) {
            db.close();
        }
    }


    public void updateAlways(String app, int status, int lckstatus) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, status);
            cv.put(LOCKSTATUS, lckstatus);
            // Matches by app name, so every row with that name changes.
            db.update(APP_TABLE, cv, APP_NAME + "=?", new String[]{app});
        } catch (Exception e) {
        }
        if (db != null) {
            db.close();
        }
    }

    public String selectBreaches(String pkg) {
        String q = "select appName,appCate from " + APP_TABLE + " where " + PKG_NAME + "=?";
        SQLiteDatabase db = null;
        Cursor c = null;
        String app = "not available";
        String cat = "not available";
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery(q, new String[]{pkg});
            if (c.moveToFirst()) {
                do {
                    app = c.getString(0);
                    cat = c.getString(1);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        // The result is "name,category", with "not available" for both parts when no row matches.
        // A comma inside the name cannot be told apart from the separator.
        return app + "," + cat;

    }


    public boolean selectBlockedBrowsers(String pkg) {
        SQLiteDatabase db = null;
        int count = 0;
        boolean exist = false;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            // The category must equal 'BROWSER' exactly, since the comparison is case sensitive.
            String query = "SELECT * FROM " + APP_TABLE + " WHERE appPckge=? AND appCate='BROWSER'";
            cursor = db.rawQuery(query, new String[]{pkg});
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getCount();
                    if (count > 0) {
                        exist = true;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            return exist;
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }


    public int getLockStatus(String pkg) {
        int l = 0;
        // Gives 0 when the package has no row or the query fails. With duplicate rows the last one
        // wins.
        String q = "select lock_status from app_table where " + PKG_NAME + "=?";
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery(q, new String[]{pkg});
            if (c.moveToFirst()) {
                do {
                    l = c.getInt(0);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return l;
    }

    public void updateLockStatus(int status, String pkg) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(LOCKSTATUS, status);
            db.update(APP_TABLE, cv, PKG_NAME + "=?", new String[]{pkg});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (db != null) {
            db.close();
        }
    }

    public void updateAll(int status) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(LOCKSTATUS, status);
            // Sets lock_status on every row; status and schedules are left as they are.
            db.update(APP_TABLE, cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (db != null) {
            db.close();
        }
    }

    public List<String> installedDetailPackages() {
        Cursor mCursor = null;
        List<String> lt = new ArrayList<String>();
        lt.clear();
        SQLiteDatabase db = null;
        String query = "SELECT * FROM " + APP_TABLE;
        try {
            db = this.getReadableDatabase();
            mCursor = db.rawQuery(query, null);
            if (mCursor.moveToFirst()) {
                do {
                    // Index 1 is appPckge because of the column order in USER_CREATE, so moving
                    // columns there changes what this returns. All rows are included, whatever
                    // alive holds.
                    lt.add(mCursor.getString(1));
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return lt;
    }

    public String insertAndUpdateSFData(String mode, Map<String, Object> safeProfileResponse) {
        SQLiteDatabase dbWrite = null;
        SQLiteDatabase dbRead = null;
        Cursor cursor = null;
        long insertUpdateValue = 0;
        String[] arrayDays = {mSP_SUNDAY, mSP_MONDAY, mSP_TUESDAY, mSP_WEDNESDAY, mSP_THURSDAY, mSP_FRIDAY, mSP_SATURDAY};
        try {
            dbWrite = this.getWritableDatabase();
            dbRead = this.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put(mSP_MODE, mode);
            if (safeProfileResponse != null) {
                // The response must hold "dtd" as a list whose first element is a map with keys
                // "daytime1" to "daytime7", for Sunday to Saturday. A missing "dtd", an empty list
                // or another type throws. The catch then writes nothing and the method returns
                // "0".
                Map<String, Object> value = (Map<String, Object>)((List)safeProfileResponse.get("dtd")).get(0);

                for (int i = 0; i < arrayDays.length; i++)
                    values.put(arrayDays[i], String.valueOf(value.get("daytime"+String.valueOf(i+1))));
            }

            cursor = dbRead.rawQuery("select * from "+ mSAFE_PROFILE_TABLE_NAME,null);
            // The table is kept to one row: the first call inserts and later calls update every
            // row with no filter. A null response updates only the mode and leaves the stored days
            // as they were.
            if (cursor.getCount()!= 0) {
                insertUpdateValue = dbWrite.update(mSAFE_PROFILE_TABLE_NAME,values, null, null);

            } else {
                insertUpdateValue =  dbWrite.insert(mSAFE_PROFILE_TABLE_NAME, null, values);
            }

        } catch (Exception e) {

        } finally {
            if (dbRead != null) {
                dbRead.close();
            }

            if (dbWrite != null) {
                dbWrite.close();
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        // This is the row count for an update or the new row id for an insert (-1 if it failed).
        // It is "0" after an exception.
        return String.valueOf(insertUpdateValue);
    }

    public String getSPDataFromDB() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String result = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery("select "+ mSP_MODE +" from " + mSAFE_PROFILE_TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                result =  cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public boolean isSafeProfileActivate() {
        String result = getSPDataFromDB();
        boolean value = false;
        // Mode "0" or no row means off and "1" means on at all times. Any other value follows
        // today's schedule, which is on if any of its comma-separated windows matches.
        if (result != null && !result.equals("0")) {
            if (result.equals("1")) {
                value =true;
            } else {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm");
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the numbering
                // getColumnName expects.
                String time = getStoredSPTime(calendar.get(Calendar.DAY_OF_WEEK));
                if (time != null) {
                    if (time.contains(",")) {
                        String[] scheduleTimeArray = time.split(",");
                        List<Boolean> timeBaseLockEnableList = new ArrayList<Boolean>();
                        for (int i = 0; i < scheduleTimeArray.length; i++) {
                            timeBaseLockEnableList.add(checkTimeBase(scheduleTimeArray[i],sdf24,calendar));
                        }
                        value = timeBaseLockEnableList.contains(true);
                    } else {
                        value = checkTimeBase(time,sdf24,calendar);
                    }

                }
            }

        }
        return value;
    }
    private String getStoredSPTime(int dayValue) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String result = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery("select "+ getColumnName(dayValue) +" from " + mSAFE_PROFILE_TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                result =  cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }


    //......................DEVICE_LOCK......................................//


    public String insertAndUpdateDLData(String mode, Map<String, Object> deviceLockResponse) {
        SQLiteDatabase dbWrite = null;
        SQLiteDatabase dbRead = null;
        Cursor cursor = null;
        long insertUpdateValue = 0;
        String[] arrayDays = {mDL_SUNDAY, mDL_MONDAY, mDL_TUESDAY, mDL_WEDNESDAY, mDL_THURSDAY, mDL_FRIDAY, mDL_SATURDAY};
        try {
            dbWrite = this.getWritableDatabase();
            dbRead = this.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put(mDL_MODE, mode);
            if (deviceLockResponse != null) {
                // Same response shape and failure behavior as insertAndUpdateSFData.
                Map<String, Object> value = (Map<String, Object>)((List)deviceLockResponse.get("dtd")).get(0);

                for (int i = 0; i < arrayDays.length; i++)
                    values.put(arrayDays[i], String.valueOf(value.get("daytime"+String.valueOf(i+1))));
            }


            cursor = dbRead.rawQuery("select * from "+ mDEVICE_LOCK_TABLE_NAME,null);
            // One-row table, as with safeProfile: insert once, then update every row.
            if (cursor.getCount()!= 0) {
                insertUpdateValue = dbWrite.update(mDEVICE_LOCK_TABLE_NAME,values, null, null);

            } else {
                insertUpdateValue =  dbWrite.insert(mDEVICE_LOCK_TABLE_NAME, null, values);
            }


        } catch (Exception e) {

        } finally {
            if (dbRead != null) {
                dbRead.close();
            }

            if (dbWrite != null) {
                dbWrite.close();
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        return String.valueOf(insertUpdateValue);
    }


    public String getDLDataFromDB() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String result = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery("select "+ mDL_MODE +" from " + mDEVICE_LOCK_TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                result =  cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public boolean isDeviceLockActivate() {
        String result = getDLDataFromDB();
        boolean value = false;
        // Same mode rules as isSafeProfileActivate: "0" or no row is off, "1" is always on, and
        // anything else follows today's schedule.
        if (result != null && !result.equals("0")) {
            if (result.equals("1")) {
                value =true;
            } else {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm");
                String time = getStoredDLTime(calendar.get(Calendar.DAY_OF_WEEK));
                if (time != null) {
                    if (time.contains(",")) {
                        String[] scheduleTimeArray = time.split(",");
                        List<Boolean> timeBaseLockEnableList = new ArrayList<Boolean>();
                        for (int i = 0; i < scheduleTimeArray.length; i++) {
                            timeBaseLockEnableList.add(checkTimeBase(scheduleTimeArray[i],sdf24,calendar));
                        }
                        value = timeBaseLockEnableList.contains(true);
                    } else {
                        value = checkTimeBase(time,sdf24,calendar);
                    }

                }
            }

        }
        return value;
    }
    private String getStoredDLTime(int dayValue) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String result = null;
        try {
            db = this.getReadableDatabase();
            // Day columns of the device lock table share the safe profile suffixes
            String column = getColumnName(dayValue).replace(mSAFE_PROFILE_TABLE_NAME, mDEVICE_LOCK_TABLE_NAME);
            // Day 2 turns "safeProfile_Monday" into "DeviceLock_Monday", which is the name in
            // mDL_MONDAY. Renaming either table constant breaks this mapping.
            cursor = db.rawQuery("select "+ column +" from " + mDEVICE_LOCK_TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                result =  cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Maps DAY_OF_WEEK 1 to 7 onto the safe profile day columns; any other value gives null.
     */
    private String getColumnName(int value) {
        String returnValue = null;
        switch (value) {
            case 1:
                returnValue = mSP_SUNDAY;
                break;
            case 2:
                returnValue = mSP_MONDAY;
                break;
            case 3:
                returnValue = mSP_TUESDAY;
                break;
            case 4:
                returnValue = mSP_WEDNESDAY;
                break;
            case 5:
                returnValue = mSP_THURSDAY;
                break;
            case 6:
                returnValue = mSP_FRIDAY;
                break;
            case 7:
                returnValue = mSP_SATURDAY;
                break;
        }
        return returnValue;
    }

    // Extract from string time and check from system time
    private boolean checkTimeBase(String time,SimpleDateFormat sdf24,Calendar calendar) {
        boolean result = false;
        try {
            String[] arrayTime = time.split("-");
            LocalTime currentTime = LocalTime.parse(sdf24.format(calendar.getTime()));
            LocalTime startTime = LocalTime.parse(arrayTime[0]);
            // Without a "-" the array has one element and reading arrayTime[1] throws, which the
            // catch turns into false. The "00:00" default and the text "null" both end up here.
            LocalTime endTime = LocalTime.parse(arrayTime[1]);
            if (currentTime.isEqual(startTime) || currentTime.isAfter(startTime)) {
                if (currentTime.isEqual(endTime) || currentTime.isBefore(endTime)) {
                    result = true;
                }
            }

        } catch (Exception e) {

        }
        return result;
    }



    //................................PASWORD............................................//

    public long insertPassword(String password) {
        // Clearing first keeps at most one row, and isPasswordCorrect reads only the first row.
        deletePassword();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // The 16 salt bytes encode to 24 characters and the 32-byte hash to 44, giving a
            // 69-character value. NO_WRAP keeps line breaks out, which would otherwise become part
            // of the compared text.
            contentValues.put(mPWD_PASSWORD, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + hashPassword(password, salt));
            return db.insert(mAPP_LOCK_PASSWORD, null, contentValues);
        } finally {
            if (db != null) db.close();
        }
    }

    public void deletePassword() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(mAPP_LOCK_PASSWORD, null, null);
        } finally {
            if (db != null) db.close();
        }
    }

    public boolean isPasswordCorrect(String password)
    {
        Cursor cursor = null;
        boolean flag=false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            cursor = db.rawQuery("Select " + mPWD_PASSWORD  + " from "+mAPP_LOCK_PASSWORD, null);
            // With no stored password every input is rejected.
            if (cursor.getCount() == 0)
                return flag;
            else {
               if(cursor.moveToFirst()) {
                   // The stored form is "<salt>:<hash>", both in Base64. Base64 never contains
                   // ':', so the split gives exactly two parts. The stored salt is decoded and
                   // reused so the same input gives the same hash.
                   String[] stored = cursor.getString(cursor.getColumnIndex(mPWD_PASSWORD)).split(":");
                   return stored[1].equals(hashPassword(password, Base64.decode(stored[0], Base64.NO_WRAP)));
               }else{
                   return flag;
               }
            }
        } finally {
            if (db != null) db.close();
            if(cursor != null)cursor.close();
        }
    }

    // The password is kept as a salted PBKDF2 hash, never as plain text.
    private static String hashPassword(String password, byte[] salt) {
        try {
            // 10000 iterations and 256 bits must stay what they were when a password was stored.
            // Changing either makes every stored password fail to match.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
