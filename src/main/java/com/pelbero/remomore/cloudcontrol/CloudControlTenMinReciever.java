package com.pelbero.remomore.cloudcontrol;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelbero.lock.applevel.CryingAppBean;
import com.pelbero.lock.applevel.CryingAppTable;
import com.pelbero.lock.weblevel.PrefTable;
import com.pelbero.remomore.BeanModel.WipeBean;
import com.pelbero.remomore.R;
import com.pelbero.remomore.spacewipe.WipeFreeSpace;
import com.pelbero.remomore.spacewipe.WipeSDCard;
import com.pelbero.utility.Utility;
import com.pelbero.utility.WebUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The cloud link's receiver: registers the device when it has no CIUID yet, otherwise sends the
 * transaction. Its inner classes post to the server and carry out the server's commands.
 */
public class CloudControlTenMinReciever extends BroadcastReceiver {

    private static final String METHOD = "rmo_t_json_v2.asmx";
    private static final int PANIC_NOTIFICATION_ID = 7;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean notAgreed = context.getSharedPreferences(Utility.FIRST_TIME_PREF, 0).getBoolean("not_agreed_yet", true);
        SharedPreferences pref = context.getSharedPreferences(Utility.CLOUD_COMM_PREF, 0);
        if (!notAgreed && !pref.getBoolean("rbDisable", false) && pref.getBoolean("rbTenMin", true)) {
            if ("".equals(Utility.getCIUIDValue(context))) {
                new MyPostMaster(context).postMaster();
            } else {
                Utility.startTransactionCommunication(context, "FromCloudControlTenMinReciever");
            }
        }
    }

    /** Registers the device with the MasterTable values and keeps the CIUID the server gives. */
    class MyPostMaster {
        private Context context;

        MyPostMaster(Context context) {
            this.context = context;
        }

        void postMaster() {
            Map<String, String> master = new MasterTable().createmastertableinmap(context);
            String response = new SoapCommunication().hitServer("masterProcess", METHOD, "masterProcess", new JSONObject(master).toString());
            try {
                String ciuid = response == null ? "" : new JSONObject(response).optString("CIUID", "");
                if (!ciuid.equals("")) {
                    context.getSharedPreferences(Utility.CIUIDFILENAME, 0).edit().putString("CIUID", ciuid).commit();
                    new FileCreationOrUpdation().writeToFile("Master_Table", new HashMap<String, Object>(master), context, Context.MODE_WORLD_READABLE);
                }
            } catch (JSONException e) {
                Log.e("MyPostMaster", "bad reply " + response);
            }
        }
    }

    /** Binds the device to a parent with the subscription key; only an accepted key is stored. */
    public class MyPFID {
        private Context context;
        private HashMap<String, Object> map;

        public MyPFID(Context context, HashMap<String, Object> map) {
            this.context = context;
            this.map = map;
        }

        public void myPfid() {
            String response = new SoapCommunication().hitServer("Info_Subscription", METHOD, "Info_Subscription", new JSONObject(map).toString());
            try {
                if (response != null && "1".equals(new JSONObject(response).optString("status"))) {
                    context.getSharedPreferences("Parent_Control", 0).edit().putInt("parent", (Integer) map.get("PFID")).commit();
                }
            } catch (JSONException e) {
                Log.e("MyPFID", "bad reply " + response);
            }
        }
    }

    /** Posts a report (clean, wipe, panic, maintenance values) to the server. */
    public class MyPostCleanTransaction {
        private Map<String, Object> map;

        public MyPostCleanTransaction(Context context, Map<String, Object> map) {
            this.map = map;
        }

        public void postCleanTransaction() {
            new SoapCommunication().hitServer("Info_Clean", METHOD, "Info_Clean", new JSONObject(map).toString());
        }
    }

    /** Carries out the commands of a server reply; each key is optional, unknown keys are ignored. */
    public class RequestHandler {
        private Context context;
        private JSONObject json;

        public RequestHandler(Context context, JSONObject json, CommunicationInterface communicationInterface) {
            this.context = context;
            this.json = json;
        }

        public void doProcess() {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    process(key, json.get(key));
                } catch (Exception e) {
                    Log.e("RequestHandler", key + ": " + e);
                }
            }
        }

        private void process(String key, Object value) throws Exception {
            CryingAppTable appTable = new CryingAppTable(context);
            if (key.equals("APL")) {
                List<Map<String, Object>> apps = toList((JSONArray) value);
                boolean locked = false;
                for (Map<String, Object> app : apps) {
                    int lck = Integer.parseInt((String) app.get("lck"));
                    String pkg = (String) app.get("pkg");
                    CryingAppBean cb = new CryingAppBean();
                    cb.setStatus(lck);
                    cb.setSunday((String) app.get("daytime1"));
                    cb.setMonday((String) app.get("daytime2"));
                    cb.setTuesday((String) app.get("daytime3"));
                    cb.setWednesday((String) app.get("daytime4"));
                    cb.setThrusday((String) app.get("daytime5"));
                    cb.setFriday((String) app.get("daytime6"));
                    cb.setSaturday((String) app.get("daytime7"));
                    if (pkg.equals("ALL")) {
                        String cat = (String) app.get("cat");
                        if (lck == 2) {
                            cb.setAppCate(cat);
                            appTable.updateCatoTime(cb, lck);
                        } else {
                            appTable.updateStatus(cat, lck, lck);
                        }
                    } else {
                        String name = appTable.getAppInfo(pkg).getAppName();
                        if (lck == 0) {
                            appTable.updateUnlock(name, lck, lck);
                        } else if (lck == 1) {
                            appTable.updateAlways(name, lck, lck);
                        } else {
                            cb.setAppName(name);
                            appTable.updateAppTime(cb, lck);
                        }
                    }
                    locked |= lck != 0;
                }
                if (locked) {
                    setLocker(Utility.APP_LOCKER);
                }
            } else if (key.equals("WBL") || key.equals("WBC")) {
                List<Map<String, Object>> sites = toList((JSONArray) value);
                if (key.equals("WBL")) {
                    WebUtility.updateTime(sites, context);
                } else {
                    WebUtility.customTask(sites, context);
                }
                for (Map<String, Object> site : sites) {
                    if (!"0".equals(site.get("lck"))) {
                        setLocker(Utility.WEB_LOCKER);
                    }
                }
            } else if (key.equals("WCA")) {
                JSONObject category = (JSONObject) value;
                String lck = category.getString("lck");
                if (lck.equals("1")) {
                    WebUtility.alwaysCatoLock(category.getString("cat"), lck, context);
                    setLocker(Utility.WEB_LOCKER);
                } else if (lck.equals("0")) {
                    WebUtility.removeCatoLock(category.getString("cat"), lck, context);
                }
            } else if (key.equals("SFP")) {
                appTable.insertAndUpdateSFData(((JSONObject) value).getString("mode"), toMap((JSONObject) value));
            } else if (key.equals("DVL")) {
                String mode = ((JSONObject) value).getString("mode");
                appTable.insertAndUpdateDLData(mode, toMap((JSONObject) value));
                if (!mode.equals("0")) {
                    setLocker(Utility.APP_LOCKER);
                }
            } else if (key.equals("PWD")) {
                appTable.insertPassword((String) value);
            } else if (key.equals("AUT")) {
                JSONObject login = (JSONObject) value;
                SharedPreferences.Editor editor = context.getSharedPreferences("Auto_Login", 0).edit();
                for (String field : new String[]{"PS", "FN", "LN", "ID"}) {
                    if (login.has(field)) {
                        editor.putString(field, login.getString(field));
                    }
                }
                editor.commit();
            } else if (key.equals("PNC")) {
                if ("1".equals(String.valueOf(value))) {
                    startPanic();
                }
            } else if (key.equals("WFS") || key.equals("WSD")) {
                startWipe(key.equals("WFS"), ((JSONObject) value).getString("mode"));
            }
        }

        private void setLocker(String locker) {
            PrefTable.open(context);
            PrefTable.setData(locker, true);
        }

        /** Starts the panic alarm and posts the notification that stops it. */
        private void startPanic() {
            SharedPreferences.Editor editor = context.getSharedPreferences(Utility.START_PANIC, 0).edit();
            editor.putInt("key", 1);
            editor.putInt("runningpanic", 1);
            editor.commit();
            context.startService(new Intent(context, PanicService.class));

            Intent stopScreen = new Intent(context, StopPanicAlarmActivity.class);
            stopScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent stopAction = new Intent(context, NotificationReceiver.class);
            stopAction.putExtra("notificationId", PANIC_NOTIFICATION_ID);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(context.getResources().getText(R.string.app_name));
            builder.setContentText("Panic alarm");
            builder.setAutoCancel(true);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, stopScreen, PendingIntent.FLAG_UPDATE_CURRENT));
            builder.addAction(0, "Stop", PendingIntent.getBroadcast(context, 0, stopAction, PendingIntent.FLAG_UPDATE_CURRENT));
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(PANIC_NOTIFICATION_ID, builder.build());
        }

        /** Wipes the free space of the internal storage (WFS) or of the SD card (WSD). */
        private void startWipe(boolean freeSpace, String mode) {
            String root = freeSpace ? Environment.getExternalStorageDirectory().getAbsolutePath() : Utility.getSD_CardPath_M();
            if (root == null || !(mode.equals("zero") || mode.equals("random") || mode.equals("dod"))) {
                return;
            }
            StatFs stat = new StatFs(root);
            float freeMiB = (float) stat.getAvailableBlocks() * stat.getBlockSize() / (1024 * 1024);
            WipeBean wipeBean = new WipeBean();
            wipeBean.setScs("2");
            wipeBean.setDl(String.valueOf((int) freeMiB));
            wipeBean.setDscs(mode);
            wipeBean.setAtu(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

            context.getSharedPreferences(Utility.clean, 0).edit().putBoolean("on_going", true).commit();
            context.getSharedPreferences("SDCARD_AND_FREESPACE_WIPEPROCESS", 0).edit()
                    .putBoolean(freeSpace ? "ENTER_FREESPACE_WIPEPROCESS" : "ENTER_SDCARD_WIPEPROCESS", true).commit();
            if (freeSpace) {
                WipeFreeSpace wipe = new WipeFreeSpace(context);
                if (mode.equals("zero")) {
                    wipe.zeroPass(root, freeMiB, 0, wipeBean);
                } else if (mode.equals("random")) {
                    wipe.randomPass(root, freeMiB, 0, wipeBean);
                } else {
                    wipe.dodPass(root, freeMiB, 0, wipeBean);
                }
            } else {
                WipeSDCard wipe = new WipeSDCard(context);
                if (mode.equals("zero")) {
                    wipe.zeroPass(root, freeMiB, 1, wipeBean);
                } else if (mode.equals("random")) {
                    wipe.randomPass(root, freeMiB, 1, wipeBean);
                } else {
                    wipe.dodPass(root, freeMiB, 1, wipeBean);
                }
            }
        }

        private Map<String, Object> toMap(JSONObject object) throws JSONException {
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }

        private List<Map<String, Object>> toList(JSONArray array) throws JSONException {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toMap(array.getJSONObject(i)));
            }
            return list;
        }

        private Object toValue(Object value) throws JSONException {
            if (value instanceof JSONObject) {
                return toMap((JSONObject) value);
            }
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(toValue(array.get(i)));
                }
                return list;
            }
            return value;
        }
    }
}
