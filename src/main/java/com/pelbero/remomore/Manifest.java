/*
 * Holds one permission-name constant, reachable as Manifest.permission.C2D_MESSAGE.
 */
package com.pelbero.remomore;

public final class Manifest {

	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.hmkcode.android.gcm.permission.C2D_MESSAGE";
		
	}
}
