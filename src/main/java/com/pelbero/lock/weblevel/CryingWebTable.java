/*
 * Stores per-domain blocking rules in one SQLite table and answers whether a domain is blocked at
 * the current time. Each row holds a domain, an integer status, a category, a breach counter and
 * six text schedule columns per weekday. addSite, addCustom and resetSite seed the schedule
 * columns with "00:00", while the CryingWebBean-based update and insert methods overwrite them
 * with schedule text. isWebBlocked reads one column for the given day from a status-2 row and
 * passes the "HH:mm-HH:mm" ranges stored there to checkTimeBase. Each public method opens its own
 * handle through SQLiteOpenHelper, does one query or write, closes the handle, and catches most
 * errors, returning a default result instead.
 */
package com.pelbero.lock.weblevel;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalTime;

/**
 * Opened under DATABASE_NAME at DATABASE_VERSION. Raising the version runs onUpgrade, which
 * discards all stored rows.
 */
public class CryingWebTable extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "DB_weblite";
    public static final String WEB_TABLE = "web_table";

    /**
     * Every domain filter in this class uses SQL "=", so matches are exact and case-sensitive
     * under SQLite's default text collation. The table has no unique constraint on this column.
     */
    public static final String DOMAIN_NAME = "domain";

    /**
     * Integer codes seen in this class: resetSite writes 0, checkDomain tests for 1, checkStatus
     * and isWebBlocked test for 2, and the schedule updates and addTimeCustom write 2.
     * updateStatus, updateAlways, updateCatogery and addCustom store whatever value the caller
     * passes.
     */
    public static final String STATUS = "status";
    /**
     * Starts at 0 on every insert path and rises by one for each updateBreaches call.
     * selectBreaches reads it together with the category.
     */
    public static final String BREACHES = "breaches";

    // Sunday
    public static final String SUML = "suml";
    /**
     * Each weekday has six text columns, listed in the same order for every day. isWebBlocked
     * reads only the first column of each group (SUML, MML, TML, WML, THML, FML, SML), which may
     * hold one "HH:mm-HH:mm" range or several ranges joined by commas.
     */
    public static final String SUMU = "sumu";
    public static final String SUNL = "sunl";
    public static final String SUNU = "sunu";
    public static final String SUEL = "suel";
    public static final String SUEU = "sueu";

    //Monday
    public static final String MML = "mml";
    public static final String MMU = "mmu";
    public static final String MNL = "mnl";
    public static final String MNU = "mnu";
    public static final String MEL = "mel";
    public static final String MEU = "meu";

    //Tuesday
    public static final String TML = "tml";
    public static final String TMU = "tmu";
    public static final String TNL = "tnl";
    public static final String TNU = "tnu";
    public static final String TEL = "tel";
    public static final String TEU = "teu";

    //Wednesday
    public static final String WML = "wml";
    public static final String WMU = "wmu";
    public static final String WNL = "wnl";
    public static final String WNU = "wnu";
    public static final String WEL = "wel";
    public static final String WEU = "weu";

    //Thursday
    public static final String THML = "thml";
    public static final String THMU = "thmu";
    public static final String THNL = "thnl";
    public static final String THNU = "thnu";
    public static final String THEL = "thel";
    public static final String THEU = "theu";

    //Friday
    public static final String FML = "fml";
    public static final String FMU = "fmu";
    public static final String FNL = "fnl";
    public static final String FNU = "fnu";
    public static final String FEL = "fel";
    public static final String FEU = "feu";

    //Saturday
    public static final String SML = "sml";
    public static final String SMU = "smu";
    public static final String SNL = "snl";
    public static final String SNU = "snu";
    public static final String SEL = "sel";
    public static final String SEU = "seu";

    /**
     * Category text. updateCatoTime and updateCatogery change every row that shares a value here,
     * and checkCustom looks for the literal "Custom".
     */
    public static final String CATEGEORY = "cate";

    /**
     * Builds the table with an autoincrement _id plus 46 data columns: domain, status, the 42
     * schedule columns from Sunday to Saturday, category and breaches. The schedule columns are
     * text because they hold clock strings such as "00:00" or "09:00-17:30", not numbers.
     */
    private static final String USER_CREATE =
            "create table " + WEB_TABLE + "(_id integer primary key autoincrement," +
                    DOMAIN_NAME + " text," + STATUS + " integer," +
                    SUML + " text," + SUMU + " text," + SUNL + " text," + SUNU + " text," + SUEL + " text," + SUEU + " text," +
                    MML + " text," + MMU + " text," + MNL + " text," + MNU + " text," + MEL + " text," + MEU + " text," +
                    TML + " text," + TMU + " text," + TNL + " text," + TNU + " text," + TEL + " text," + TEU + " text," +
                    WML + " text," + WMU + " text," + WNL + " text," + WNU + " text," + WEL + " text," + WEU + " text," +
                    THML + " text," + THMU + " text," + THNL + " text," + THNU + " text," + THEL + " text," + THEU + " text," +
                    FML + " text," + FMU + " text," + FNL + " text," + FNU + " text," + FEL + " text," + FEU + " text," +
                    SML + " text," + SMU + " text," + SNL + " text," + SNU + " text," + SEL + " text," + SEU + " text," +
                    CATEGEORY + " text," + BREACHES + " integer" + ");";

    /**
     * SQLiteOpenHelper does not open or create the database file until the first
     * getReadableDatabase or getWritableDatabase call, so construction itself is cheap.
     */
    public CryingWebTable(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file has no schema yet. The table starts empty and is filled
        // by addSite, addCustom or addTimeCustom.
        db.execSQL(USER_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and rebuilds it empty, so every schedule, status and breach count is
        // lost. Nothing here reloads the bundled list afterwards.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + WEB_TABLE);
            onCreate(db);
        }
    }

    /**
     * Returns the text with each single quote doubled, but without the surrounding quotes that
     * DatabaseUtils.sqlEscapeString adds. For example, it's becomes 'it''s' and then it''s. A null
     * input gives an empty string.
     */
    private static String sqlEscapeString(String aString) {
        String aReturn = "";

        if (null != aString) {
            aReturn = DatabaseUtils.sqlEscapeString(aString);
            // Strip the leading and trailing quotes
            aReturn = aReturn.substring(1, aReturn.length() - 1);
        }

        return aReturn;
    }

    /**
     * Reverses the quote doubling done by sqlEscapeString, so it''s becomes it's. A null input
     * gives an empty string.
     */
    private static String sqlUnEscapeString(String aString) {
        String aReturn = "";

        if (null != aString) {
            aReturn = aString.replace("''", "'");
        }

        return aReturn;
    }

    /**
     * Calls update with no where clause, so every row is rewritten. Status and breaches go to 0
     * and all 42 schedule columns to "00:00"; domain and category are kept. Afterwards no row has
     * status 2, so checkStatus and isWebBlocked return false for every domain until a schedule is
     * set again.
     */
    public void resetSite() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            String iniTime = "00:00";
            cv.put(STATUS, 0);
            cv.put(BREACHES, 0);
            cv.put(SUML, iniTime);
            cv.put(SUMU, iniTime);
            cv.put(SUNL, iniTime);
            cv.put(SUNU, iniTime);
            cv.put(SUEL, iniTime);
            cv.put(SUEU, iniTime);
            cv.put(MML, iniTime);
            cv.put(MMU, iniTime);
            cv.put(MNL, iniTime);
            cv.put(MNU, iniTime);
            cv.put(MEL, iniTime);
            cv.put(MEU, iniTime);
            cv.put(TML, iniTime);
            cv.put(TMU, iniTime);
            cv.put(TNL, iniTime);
            cv.put(TNU, iniTime);
            cv.put(TEL, iniTime);
            cv.put(TEU, iniTime);
            cv.put(WML, iniTime);
            cv.put(WMU, iniTime);
            cv.put(WNL, iniTime);
            cv.put(WNU, iniTime);
            cv.put(WEL, iniTime);
            cv.put(WEU, iniTime);
            cv.put(THML, iniTime);
            cv.put(THMU, iniTime);
            cv.put(THNL, iniTime);
            cv.put(THNU, iniTime);
            cv.put(THEL, iniTime);
            cv.put(THEU, iniTime);
            cv.put(FML, iniTime);
            cv.put(FMU, iniTime);
            cv.put(FNL, iniTime);
            cv.put(FNU, iniTime);
            cv.put(FEL, iniTime);
            cv.put(FEU, iniTime);
            cv.put(SML, iniTime);
            cv.put(SMU, iniTime);
            cv.put(SNL, iniTime);
            cv.put(SNU, iniTime);
            cv.put(SEL, iniTime);
            cv.put(SEU, iniTime);
            db.update(WEB_TABLE, cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Bulk-loads the rows listed in the bundled asset files/input.txt inside a single transaction.
     * Either all valid lines are inserted, or none are if a line throws. The stream is closed at
     * the end.
     */
    public void addSite(Context context) {
        SQLiteDatabase db = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open("files/input.txt");
        } catch (IOException e) {
        }
        try {
            is.available();
        } catch (IOException e) {
        }
        if (is != null) {
            try {

                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                db = getWritableDatabase();
                db.beginTransaction();
                // Names 46 columns and supplies 46 placeholders. The bind indexes below follow
                // this order: 1 domain, 2 status, 3-8 Sunday, 9-14 Monday, 15-20 Tuesday, 21-26
                // Wednesday, 27-32 Thursday, 33-38 Friday, 39-44 Saturday, 45 category, 46
                // breaches.
                String sql = "Insert into "
                        + WEB_TABLE
                        + "("
                        + DOMAIN_NAME + "," + STATUS
                        + "," + SUML + "," + SUMU + "," + SUNL + "," + SUNU + "," + SUEL + "," + SUEU
                        + "," + MML + "," + MMU + "," + MNL + "," + MNU + "," + MEL + "," + MEU
                        + "," + TML + "," + TMU + "," + TNL + "," + TNU + "," + TEL + "," + TEU
                        + "," + WML + "," + WMU + "," + WNL + "," + WNU + "," + WEL + "," + WEU
                        + "," + THML + "," + THMU + "," + THNL + "," + THNU + "," + THEL + "," + THEU
                        + "," + FML + "," + FMU + "," + FNL + "," + FNU + "," + FEL + "," + FEU
                        + "," + SML + "," + SMU + "," + SNL + "," + SNU + "," + SEL + "," + SEU
                        + "," + CATEGEORY + "," + BREACHES
                        + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // The statement is compiled once and executed once per accepted line. All 46 slots
                // are bound again on each pass, so no value carries over from the previous row.
                final SQLiteStatement insert = db.compileStatement(sql);
                String iniTime = "00:00";
                String value;
                while ((value = br.readLine()) != null) {

                    // Each line is read as domain,status,category; for example, site,1,Games gives
                    // domain site, status 1 and category Games. A line that does not split into
                    // exactly three parts is skipped without error. This includes an empty line
                    // and a category that itself contains a comma.
                    final String[] v = value.split(",");

                    if (v.length == 3) {
                        insert.bindString(1, v[0]);
                        // A status that is not an integer throws NumberFormatException. The loop
                        // stops there and the catch below swallows the exception, so
                        // setTransactionSuccessful is never reached.
                        insert.bindLong(2, Integer.parseInt(v[1]));

                        // Every schedule column starts at "00:00", the same placeholder that
                        // addCustom and resetSite write.
                        insert.bindString(3, iniTime);
                        insert.bindString(4, iniTime);
                        insert.bindString(5, iniTime);
                        insert.bindString(6, iniTime);
                        insert.bindString(7, iniTime);
                        insert.bindString(8, iniTime);

                        insert.bindString(9, iniTime);
                        insert.bindString(10, iniTime);
                        insert.bindString(11, iniTime);
                        insert.bindString(12, iniTime);
                        insert.bindString(13, iniTime);
                        insert.bindString(14, iniTime);

                        insert.bindString(15, iniTime);
                        insert.bindString(16, iniTime);
                        insert.bindString(17, iniTime);
                        insert.bindString(18, iniTime);
                        insert.bindString(19, iniTime);
                        insert.bindString(20, iniTime);

                        insert.bindString(21, iniTime);
                        insert.bindString(22, iniTime);
                        insert.bindString(23, iniTime);
                        insert.bindString(24, iniTime);
                        insert.bindString(25, iniTime);
                        insert.bindString(26, iniTime);

                        insert.bindString(27, iniTime);
                        insert.bindString(28, iniTime);
                        insert.bindString(29, iniTime);
                        insert.bindString(30, iniTime);
                        insert.bindString(31, iniTime);
                        insert.bindString(32, iniTime);

                        insert.bindString(33, iniTime);
                        insert.bindString(34, iniTime);
                        insert.bindString(35, iniTime);
                        insert.bindString(36, iniTime);
                        insert.bindString(37, iniTime);
                        insert.bindString(38, iniTime);

                        insert.bindString(39, iniTime);
                        insert.bindString(40, iniTime);
                        insert.bindString(41, iniTime);
                        insert.bindString(42, iniTime);
                        insert.bindString(43, iniTime);
                        insert.bindString(44, iniTime);

                        // The category comes from the third field, and breaches start at 0 for
                        // every inserted row.
                        insert.bindString(45, v[2]);
                        insert.bindLong(46, 0);
                        insert.execute();
                    }

                }
                // endTransaction in the finally block commits only if this flag was set. Otherwise
                // it rolls back every insert made in this call.
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                if (null != db) {
                    // The transaction belongs to this handle, so it is ended before the handle is
                    // closed.
                    db.endTransaction();
                    db.close();
                }
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Inserts one new row with the caller's domain, status and category, zero breaches, and
     * "00:00" in every schedule column. Nothing checks for an existing row, so calling it twice
     * for the same domain leaves two rows with that domain.
     */
    public void addCustom(String domain, int status, String cat) {
        SQLiteDatabase db = null;
        try {
            String iniTime = "00:00";
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(DOMAIN_NAME, domain);
            cv.put(CATEGEORY, cat);
            cv.put(STATUS, status);
            cv.put(BREACHES, 0);
            cv.put(SUML, iniTime);
            cv.put(SUMU, iniTime);
            cv.put(SUNL, iniTime);
            cv.put(SUNU, iniTime);
            cv.put(SUEL, iniTime);
            cv.put(SUEU, iniTime);
            cv.put(MML, iniTime);
            cv.put(MMU, iniTime);
            cv.put(MNL, iniTime);
            cv.put(MNU, iniTime);
            cv.put(MEL, iniTime);
            cv.put(MEU, iniTime);
            cv.put(TML, iniTime);
            cv.put(TMU, iniTime);
            cv.put(TNL, iniTime);
            cv.put(TNU, iniTime);
            cv.put(TEL, iniTime);
            cv.put(TEU, iniTime);
            cv.put(WML, iniTime);
            cv.put(WMU, iniTime);
            cv.put(WNL, iniTime);
            cv.put(WNU, iniTime);
            cv.put(WEL, iniTime);
            cv.put(WEU, iniTime);
            cv.put(THML, iniTime);
            cv.put(THMU, iniTime);
            cv.put(THNL, iniTime);
            cv.put(THNU, iniTime);
            cv.put(THEL, iniTime);
            cv.put(THEU, iniTime);
            cv.put(FML, iniTime);
            cv.put(FMU, iniTime);
            cv.put(FNL, iniTime);
            cv.put(FNU, iniTime);
            cv.put(FEL, iniTime);
            cv.put(FEU, iniTime);
            cv.put(SML, iniTime);
            cv.put(SMU, iniTime);
            cv.put(SNL, iniTime);
            cv.put(SNU, iniTime);
            cv.put(SEL, iniTime);
            cv.put(SEU, iniTime);
            db.insert(WEB_TABLE, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Returns true only when a status-2 row exists for the domain and the current local time falls
     * inside a range stored in that day's first schedule column. day runs from 1 (Sunday) to 7
     * (Saturday), matching java.util.Calendar's DAY_OF_WEEK values. Any other value leaves q as
     * "empty", so the query fails and the caught exception yields false.
     */
    public boolean isWebBlocked(String domain, int day) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean blockStatus = false;
        String q = "empty";
        try {
            switch (day) {
                case 1:
                    q = "SELECT " + SUML + " FROM " + WEB_TABLE +
                            " WHERE " + DOMAIN_NAME + "=?" + " AND " + STATUS + "=2";
                    break;
                case 2:
                    q = "SELECT " + MML + " FROM " + WEB_TABLE +
                            " WHERE " + DOMAIN_NAME + "=?" + " AND " + STATUS + "=2 ";
                    break;
                case 3:
                    q = "SELECT " + TML + " FROM " + WEB_TABLE +
                            " WHERE " + DOMAIN_NAME + "=?" + " AND " + STATUS + "=2";
                    break;
                case 4:
                    q = "SELECT " + WML + " FROM " + WEB_TABLE +
                            " WHERE " + DOMAIN_NAME + "=?" + " AND " + STATUS + "=2";
                    break;
                case 5:
                    q = "SELECT " + THML + " FROM " + WEB_TABLE +
                            " WHERE " + DOMAIN_NAME + "=?" + " AND " + STATUS + "=2 ";
                    break;
                case 6:
                    q = "SELECT " + FML + " FROM " + WEB_TABLE +
                            " WHERE " + DOMAIN_NAME + "=?" + " AND " + STATUS + "=2 ";
                    break;
                case 7:
                    q = "SELECT " + SML + " FROM " + WEB_TABLE +
                            " WHERE " + DOMAIN_NAME + "=?" + " AND " + STATUS + "=2";
                    break;
            }

            db = getReadableDatabase();
            cursor = db.rawQuery(q, new String[]{String.valueOf(domain)});
            // If the domain appears in more than one row, only the first row returned is examined.
            if (cursor.moveToFirst()) {
                // The Calendar and the formatter are created once and shared by every
                // checkTimeBase call below. As a result, all ranges are compared against the same
                // instant.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm");
                final String time = cursor.getString(0);
                // A NULL column means there is no schedule, and the result stays false. The
                // "00:00" seed value contains no "-", so checkTimeBase throws on it, and the catch
                // also turns that into false.
                if (time != null) {
                    // Several ranges are joined by commas, and the domain counts as blocked if any
                    // one of them contains the current time. For example,
                    // "08:00-09:00,12:00-13:00" at 12:15 gives [false, true], so the result is
                    // true. A malformed entry throws out of the loop, and the whole call then
                    // returns false.
                    if (time.contains(",")) {
                        String[] scheduleTimeArray = time.split(",");
                         List<Boolean> timeBaseLockEnableList = null;
                        timeBaseLockEnableList = new ArrayList<>();
                        for (int i = 0; i < scheduleTimeArray.length; i++) {
                            final Boolean flag = checkTimeBase(scheduleTimeArray[i], sdf24, calendar);
                            timeBaseLockEnableList.add(flag);
                        }
                        if (!timeBaseLockEnableList.contains(true)) {
                            blockStatus = false;
                        } else {
                            blockStatus = true;
                        }
                    } else {
                        blockStatus = checkTimeBase(time, sdf24, calendar);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != db) {
                db.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return blockStatus;
    }

    /**
     * Sets the status of every row whose domain matches. An unknown domain changes nothing and no
     * row is added. Schedule columns are left as they are, so setting status back to 2 makes
     * isWebBlocked evaluate the ranges stored earlier again.
     */
    public void updateStatus(String domain, int status) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, status);
            db.update(WEB_TABLE, cv, DOMAIN_NAME + " = ?", new String[]{String.valueOf(domain)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * True when at least one row for the domain has status 2, whatever its schedule. isWebBlocked
     * applies the same condition and then adds the time check.
     */
    public boolean checkStatus(String domain) {
        int result = -1;
        boolean blocked = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            String checkStatus = "SELECT * FROM " + WEB_TABLE + " WHERE " +
                    STATUS + "=" + 2 + " AND " +
                    DOMAIN_NAME + "=?";
            cursor = db.rawQuery(checkStatus, new String[]{String.valueOf(domain)});
            // Only the number of matching rows is used, so duplicate rows for the domain still
            // give true.
            result = cursor.getCount();
            cursor.close();
            db.close();
            if (result > 0) {
                blocked = true;
            } else {
                blocked = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return blocked;
    }

    /**
     * Same count-based test as checkStatus, but for status 1. A failed query leaves the result
     * false, and no stack trace is printed.
     */
    public boolean checkDomain(String domain) {
        int result = -1;
        boolean temp = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            String checkStatus = "SELECT * FROM " + WEB_TABLE + " WHERE " +
                    STATUS + "=" + 1 + " AND " +
                    DOMAIN_NAME + "=?";
            cursor = db.rawQuery(checkStatus, new String[]{String.valueOf(domain)});
            result = cursor.getCount();
            if (result > 0) {
                temp = true;
            }
        } catch (Exception e) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return temp;
    }

    /**
     * Copies all 42 schedule strings from the bean onto every row with the bean's domain and
     * forces status to 2, which makes isWebBlocked evaluate them. isWebBlocked parses only the
     * first column of each day as range text. A null getter value stores NULL in its column.
     * Failures are dropped without output.
     */
    public void updateDomainTime(CryingWebBean cryingWebBean) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, 2);
            cv.put(SUML, cryingWebBean.getSuml());
            cv.put(SUMU, cryingWebBean.getSumu());
            cv.put(SUNL, cryingWebBean.getSunl());
            cv.put(SUNU, cryingWebBean.getSunu());
            cv.put(SUEL, cryingWebBean.getSuel());
            cv.put(SUEU, cryingWebBean.getSueu());
            cv.put(MML, cryingWebBean.getMml());
            cv.put(MMU, cryingWebBean.getMmu());
            cv.put(MNL, cryingWebBean.getMnl());
            cv.put(MNU, cryingWebBean.getMnu());
            cv.put(MEL, cryingWebBean.getMel());
            cv.put(MEU, cryingWebBean.getMeu());
            cv.put(TML, cryingWebBean.getTml());
            cv.put(TMU, cryingWebBean.getTmu());
            cv.put(TNL, cryingWebBean.getTnl());
            cv.put(TNU, cryingWebBean.getTnu());
            cv.put(TEL, cryingWebBean.getTel());
            cv.put(TEU, cryingWebBean.getTeu());
            cv.put(WML, cryingWebBean.getWml());
            cv.put(WMU, cryingWebBean.getWmu());
            cv.put(WNL, cryingWebBean.getWnl());
            cv.put(WNU, cryingWebBean.getWnu());
            cv.put(WEL, cryingWebBean.getWel());
            cv.put(WEU, cryingWebBean.getWeu());
            cv.put(THML, cryingWebBean.getThml());
            cv.put(THMU, cryingWebBean.getThmu());
            cv.put(THNL, cryingWebBean.getThnl());
            cv.put(THNU, cryingWebBean.getThnu());
            cv.put(THEL, cryingWebBean.getThel());
            cv.put(THEU, cryingWebBean.getTheu());
            cv.put(FML, cryingWebBean.getFml());
            cv.put(FMU, cryingWebBean.getFmu());
            cv.put(FNL, cryingWebBean.getFnl());
            cv.put(FNU, cryingWebBean.getFnu());
            cv.put(FEL, cryingWebBean.getFel());
            cv.put(FEU, cryingWebBean.getFeu());
            cv.put(SML, cryingWebBean.getSml());
            cv.put(SMU, cryingWebBean.getSmu());
            cv.put(SNL, cryingWebBean.getSnl());
            cv.put(SNU, cryingWebBean.getSnu());
            cv.put(SEL, cryingWebBean.getSel());
            cv.put(SEU, cryingWebBean.getSeu());
            // Nothing is inserted when no row has this domain; addTimeCustom is the method that
            // creates such a row with a schedule.
            db.update(WEB_TABLE, cv, DOMAIN_NAME + "=?", new String[]{String.valueOf(cryingWebBean.getDomain())});
        } catch (Exception e) {
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Performs the same copy as updateDomainTime, but on every row that shares the bean's
     * category. One call therefore sets status 2 and the same schedule on a whole group of
     * domains.
     */
    public void updateCatoTime(CryingWebBean cryingWebBean) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, 2);
            cv.put(SUML, cryingWebBean.getSuml());
            cv.put(SUMU, cryingWebBean.getSumu());
            cv.put(SUNL, cryingWebBean.getSunl());
            cv.put(SUNU, cryingWebBean.getSunu());
            cv.put(SUEL, cryingWebBean.getSuel());
            cv.put(SUEU, cryingWebBean.getSueu());
            cv.put(MML, cryingWebBean.getMml());
            cv.put(MMU, cryingWebBean.getMmu());
            cv.put(MNL, cryingWebBean.getMnl());
            cv.put(MNU, cryingWebBean.getMnu());
            cv.put(MEL, cryingWebBean.getMel());
            cv.put(MEU, cryingWebBean.getMeu());
            cv.put(TML, cryingWebBean.getTml());
            cv.put(TMU, cryingWebBean.getTmu());
            cv.put(TNL, cryingWebBean.getTnl());
            cv.put(TNU, cryingWebBean.getTnu());
            cv.put(TEL, cryingWebBean.getTel());
            cv.put(TEU, cryingWebBean.getTeu());
            cv.put(WML, cryingWebBean.getWml());
            cv.put(WMU, cryingWebBean.getWmu());
            cv.put(WNL, cryingWebBean.getWnl());
            cv.put(WNU, cryingWebBean.getWnu());
            cv.put(WEL, cryingWebBean.getWel());
            cv.put(WEU, cryingWebBean.getWeu());
            cv.put(THML, cryingWebBean.getThml());
            cv.put(THMU, cryingWebBean.getThmu());
            cv.put(THNL, cryingWebBean.getThnl());
            cv.put(THNU, cryingWebBean.getThnu());
            cv.put(THEL, cryingWebBean.getThel());
            cv.put(THEU, cryingWebBean.getTheu());
            cv.put(FML, cryingWebBean.getFml());
            cv.put(FMU, cryingWebBean.getFmu());
            cv.put(FNL, cryingWebBean.getFnl());
            cv.put(FNU, cryingWebBean.getFnu());
            cv.put(FEL, cryingWebBean.getFel());
            cv.put(FEU, cryingWebBean.getFeu());
            cv.put(SML, cryingWebBean.getSml());
            cv.put(SMU, cryingWebBean.getSmu());
            cv.put(SNL, cryingWebBean.getSnl());
            cv.put(SNU, cryingWebBean.getSnu());
            cv.put(SEL, cryingWebBean.getSel());
            cv.put(SEU, cryingWebBean.getSeu());
            db.update(WEB_TABLE, cv, CATEGEORY + "=?", new String[]{String.valueOf(cryingWebBean.getCategeory())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Performs the same status update as updateStatus. The only difference is that failures are
     * dropped without printing a stack trace.
     */
    public void updateAlways(String domain, int status) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(STATUS, status);
            db.update(WEB_TABLE, cv, DOMAIN_NAME + "=?", new String[]{String.valueOf(domain)});
        } catch (Exception e) {
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Returns the breach count and category joined by a comma, for example "3,Social". When
     * several rows match, the loop keeps overwriting both values, so the result comes from the
     * last row returned. With no match or a failed query the result is "0,", because val and cat
     * keep their starting values. A NULL category is concatenated as the text null.
     */
    public String selectBreaches(String domain) {
        String q = "select breaches,cate from web_table where domain=?";
        int val = 0;
        SQLiteDatabase db = null;
        Cursor c = null;
        String cat = "";
        try {
            db = getReadableDatabase();
            c = db.rawQuery(q, new String[]{String.valueOf(domain)});
            if (c.moveToFirst()) {
                do {
                    val = c.getInt(0);
                    cat = c.getString(1);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        if (val == 0) {
            return String.valueOf(val) + "," + cat;
        } else {
            return String.valueOf(val) + "," + cat;
        }
    }

    /**
     * Increments breaches in a single SQL statement for every row with the domain. SQLite converts
     * the quoted '1' to the integer 1 for the addition, so 2 becomes 3. A NULL breaches value
     * stays NULL.
     */
    public void updateBreaches(String domain) {
        SQLiteDatabase db = null;
        String q = "UPDATE web_table SET breaches=breaches+'1' WHERE domain=?";
        try {
            db = getWritableDatabase();
            db.execSQL(q, new Object[]{String.valueOf(domain)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Sets the status of every row in the category at once, leaving schedules and breach counts
     * unchanged. An unknown category updates no rows.
     */
    public void updateCatogery(String catagery, int lockStatus) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(STATUS, lockStatus);
            db.update(WEB_TABLE, contentValues, CATEGEORY + "=?", new String[]{String.valueOf(catagery)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * True when a row for the domain has the category exactly "Custom", compared case-sensitively.
     * Status and schedule are not examined.
     */
    public boolean checkCustom(String domain) {
        int result = -1;
        boolean temp = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            String checkStatus = "SELECT * FROM " + WEB_TABLE + " WHERE " +
                    CATEGEORY + "='" + "Custom" + "'" + " AND " +
                    DOMAIN_NAME + "=?";
            cursor = db.rawQuery(checkStatus, new String[]{String.valueOf(domain)});
            result = cursor.getCount();
            if (result > 0) {
                temp = true;
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return temp;
    }

    /**
     * Inserts a new row already at status 2, with the bean's domain, category and schedule and
     * zero breaches, so isWebBlocked evaluates it at once. Like addCustom, it does not look for an
     * existing row with the same domain.
     */
    public void addTimeCustom(CryingWebBean cryingWebBean) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(DOMAIN_NAME, cryingWebBean.getDomain());
            cv.put(CATEGEORY, cryingWebBean.getCategeory());
            cv.put(STATUS, 2);
            cv.put(BREACHES, 0);
            cv.put(SUML, cryingWebBean.getSuml());
            cv.put(SUMU, cryingWebBean.getSumu());
            cv.put(SUNL, cryingWebBean.getSunl());
            cv.put(SUNU, cryingWebBean.getSunu());
            cv.put(SUEL, cryingWebBean.getSuel());
            cv.put(SUEU, cryingWebBean.getSueu());
            cv.put(MML, cryingWebBean.getMml());
            cv.put(MMU, cryingWebBean.getMmu());
            cv.put(MNL, cryingWebBean.getMnl());
            cv.put(MNU, cryingWebBean.getMnu());
            cv.put(MEL, cryingWebBean.getMel());
            cv.put(MEU, cryingWebBean.getMeu());
            cv.put(TML, cryingWebBean.getTml());
            cv.put(TMU, cryingWebBean.getTmu());
            cv.put(TNL, cryingWebBean.getTnl());
            cv.put(TNU, cryingWebBean.getTnu());
            cv.put(TEL, cryingWebBean.getTel());
            cv.put(TEU, cryingWebBean.getTeu());
            cv.put(WML, cryingWebBean.getWml());
            cv.put(WMU, cryingWebBean.getWmu());
            cv.put(WNL, cryingWebBean.getWnl());
            cv.put(WNU, cryingWebBean.getWnu());
            cv.put(WEL, cryingWebBean.getWel());
            cv.put(WEU, cryingWebBean.getWeu());
            cv.put(THML, cryingWebBean.getThml());
            cv.put(THMU, cryingWebBean.getThmu());
            cv.put(THNL, cryingWebBean.getThnl());
            cv.put(THNU, cryingWebBean.getThnu());
            cv.put(THEL, cryingWebBean.getThel());
            cv.put(THEU, cryingWebBean.getTheu());
            cv.put(FML, cryingWebBean.getFml());
            cv.put(FMU, cryingWebBean.getFmu());
            cv.put(FNL, cryingWebBean.getFnl());
            cv.put(FNU, cryingWebBean.getFnu());
            cv.put(FEL, cryingWebBean.getFel());
            cv.put(FEU, cryingWebBean.getFeu());
            cv.put(SML, cryingWebBean.getSml());
            cv.put(SMU, cryingWebBean.getSmu());
            cv.put(SNL, cryingWebBean.getSnl());
            cv.put(SNU, cryingWebBean.getSnu());
            cv.put(SEL, cryingWebBean.getSel());
            cv.put(SEU, cryingWebBean.getSeu());
            db.insert(WEB_TABLE, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    // Whether the current time lies within the inclusive "HH:mm-HH:mm" range
    private boolean checkTimeBase(String time, SimpleDateFormat sdf24, Calendar calendar) {
        // Expects a start time and an end time separated by one "-". Text without a "-" leaves
        // startEnd with a single element, so startEnd[1] throws, and the exception propagates to
        // the caller's catch.
        String startEnd[] = time.split("-");
        // The current time is formatted to HH:mm before parsing, so seconds are dropped and the
        // comparison works per minute. For example, at 17:30:59 the current time counts as 17:30.
        LocalTime currentTime = LocalTime.parse(sdf24.format(calendar.getTime()));
        LocalTime startTime = LocalTime.parse(startEnd[0]);
        LocalTime endTime = LocalTime.parse(startEnd[1]);
        // For "09:00-17:30", both 09:00 and 17:30 give true, while 17:31 gives false. A range
        // whose start is later than its end, such as "22:00-06:00", can never be after the start
        // and before the end at once, so it never matches.
        boolean blockStatus = ((currentTime.isEqual(startTime)) || (currentTime.isAfter(startTime))) && ((currentTime.isEqual(endTime)) || (currentTime.isBefore(endTime)));
        return blockStatus;
    }


}
