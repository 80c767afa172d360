package com.pelbero.optimize.privacycleaner;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.pelbero.utility.Utility;
import com.pelbero.utility.taskmanagerutil.CacheManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrivacyCleanerUtility {
    Context mContextUtility;
    /**
     * Created on the first clearCache call and reused after that; its callback body is empty, so
     * the result of each free request is ignored.
     */
    CachePackageDataObserver mClearCacheObserver;
    /**
     * Passed as the number of bytes to free, the largest long value, so the request asks for as
     * much space as can be released.
     */
    final static long CACHE_APP = Long.MAX_VALUE;

    public PrivacyCleanerUtility(Context context) {
        mContextUtility = context;
    }

    public class CachePackageDataObserver extends IPackageDataObserver.Stub {
        public void onRemoveCompleted(String packageName, boolean succeeded) {
        }
    }

    //clearcache
    public final void clearCache() {
        if (Utility.mANDROID_SDK_VERSION < Build.VERSION_CODES.LOLLIPOP) {
            CacheManager.deleteCache(mContextUtility);
        }
        if (mClearCacheObserver == null) {
            mClearCacheObserver = new CachePackageDataObserver();
        }
        PackageManager mPM = mContextUtility.getPackageManager();

        try {
            Class[] typeArgs = new Class[2];
            typeArgs[0] = Long.TYPE;
            typeArgs[1] = IPackageDataObserver.class;
            // The lookup needs the exact (long, IPackageDataObserver) signature; if the
            // PackageManager class has no such method, NoSuchMethodException is caught and nothing
            // further happens.
            Method freeStorageAndNotify = mPM.getClass().getMethod("freeStorageAndNotify", typeArgs);

            Object[] valueArgs = new Object[2];
            valueArgs[0] = CACHE_APP;
            valueArgs[1] = mClearCacheObserver;
            freeStorageAndNotify.invoke(mPM, valueArgs);
        } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
        }

    }

    public final void clearBrowserHistory() {
        try {
            // Only rows whose bookmark flag is 0 are removed, so flagged bookmarks stay in place;
            // any exception from the provider is swallowed.
            mContextUtility.getContentResolver().delete(Uri.parse("content://browser/bookmarks"), "bookmark == 0", null);
        } catch (Exception E) {

        }

    }

    public final void clearBookmark() {
        ContentResolver cr = mContextUtility.getContentResolver();
        try {
            // The returned cursor is positioned and closed but not read; a null cursor triggers the
            // NullPointerException catch.
            Cursor mCur = cr.query(Uri.parse("content://browser/bookmarks"), new String[]{
                            "_id",
                            "bookmark",
                            "visits "
                    },
                    "bookmark != 0 OR visits > 0", null, null);

            mCur.moveToFirst();
            mCur.close();
            // Deletes only rows with bookmark equal to 1; rows matched by the query above only
            // through visits > 0 and bookmark 0 are left alone.
            cr.delete(Uri.parse("content://browser/bookmarks"), "bookmark == 1", null);

        } catch (IllegalStateException isE) {
        } catch (NullPointerException npE) {
        } catch (Exception ex) {
        }
    }

    public boolean hasTelephony() {
        PackageManager packageManager = mContextUtility.getPackageManager();
        // Returns true only when the device declares the telephony feature.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }


}
