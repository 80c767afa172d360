package com.pelbero.utility.applock;

/**
 * The uninstall guard as started on Android 5.0 and later.
 */
public class ApplockServiceLollipop extends ApplockService {
}
