/*
 * Holds one eagerly created CacheManager instance, plus a static deleteCache routine that asks
 * PackageManager to free storage by calling the hidden freeStorageAndNotify method through
 * reflection. The call passes a CacheClearObserver, whose callback sets the shared volatile
 * clearCacheResult flag. When an invocation throws, the request is retried with larger byte
 * counts.
 */
package com.pelbero.utility.taskmanagerutil;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheManager {

	/**
	 * Created at class load, so getInstance never returns null.
	 */
	private static CacheManager sInstance = new CacheManager();
	private final Object mLock = new Object();

	private HashMap<String, Drawable> mIconCache = new HashMap<String, Drawable>();
	private List<DetailProcess> mAppInfoCache = new CopyOnWriteArrayList<DetailProcess>();

	private CacheManager() {
	}

	public static CacheManager getInstance() {
		return sInstance;
	}
	
	static volatile boolean clearCacheResult;
    public static boolean deleteCache(Context context){
        if (context != null) {
            Method method;
            long size;
            CacheClearObserver observer;
            try {
                // Reflection is needed because freeStorageAndNotify(long, IPackageDataObserver) is
                // not in the public API. Any lookup failure returns false before anything is
                // invoked.
                Class< ?> cls= Class.forName("android.content.pm.PackageManager");
                Class< ?> [] types=new Class< ?>[] { Long.TYPE, Class.forName("android.content.pm.IPackageDataObserver")};
                method = cls.getDeclaredMethod("freeStorageAndNotify", types);
                method.setAccessible(true);
                 
                // The first request asks for Integer.MAX_VALUE bytes, 2147483647, which is about 2
                // GiB.
                size = Integer.MAX_VALUE;
                clearCacheResult = false;
                observer = new CacheClearObserver();
            } catch (Exception e) {
                return false;
            }
            try {
                method.invoke(context.getPackageManager(), size, observer);
                if (clearCacheResult) {
                    clearCacheResult=false;
                }
            } catch (Exception e) {
                try {
                    // If the first call throws, the request is retried with 20 × Integer.MAX_VALUE
                    // = 42949672940 bytes. The product is computed in long so it does not overflow
                    // int.
                    long larger = 20L*Integer.MAX_VALUE;
                    method.invoke(context.getPackageManager(), larger, observer);
                    if (clearCacheResult) {
                        clearCacheResult=false;
                    }
                } catch (Exception e1) {
                    try {
                        // The last retry asks for 200 × Integer.MAX_VALUE = 429496729400 bytes; if
                        // this one also throws, the method returns false.
                        long largest = 200L*Integer.MAX_VALUE;
                        method.invoke(context.getPackageManager(), largest, observer);
                        if (clearCacheResult) {
                            clearCacheResult=false;
                        }
                        Thread.sleep(10);
                    } catch (Exception e2) {
                        // every attempt failed
                        return false;
                    }
                }
            }
        }

        return false;
    }
    /**
     * Sets the flag whatever succeeded reports. The flag is volatile so that a write from the
     * binder callback thread is visible to deleteCache.
     */
    static class CacheClearObserver extends IPackageDataObserver.Stub {
        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded) {
            clearCacheResult = true;
        }
    }

}
