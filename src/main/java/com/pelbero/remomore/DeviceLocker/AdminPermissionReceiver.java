/*
 * Empty DeviceAdminReceiver subclass, so every device admin callback keeps the framework's default
 * behavior.
 */
package com.pelbero.remomore.DeviceLocker;

import android.app.admin.DeviceAdminReceiver;

public class AdminPermissionReceiver extends DeviceAdminReceiver {
}
