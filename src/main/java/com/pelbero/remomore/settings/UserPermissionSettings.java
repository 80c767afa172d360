/*
 * Presents one switch per runtime permission group plus a select-all switch, keeps each switch in
 * step with the permissions actually granted, and asks the system for a permission when the user
 * turns its switch on. checkPermission is the single refresh path: it runs on create, on resume
 * and after every permission result, and it only ever turns switches on. Each switch listener
 * snaps its switch back on while the permission is held, so a granted switch cannot be turned off.
 * The proceed button gates leaving on the contact switch, then records that the permission screen
 * was passed and restarts the splash screen.
 */
package com.pelbero.remomore.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbero.remomore.R;
import com.pelbero.remomore.SplashScreen;

public class UserPermissionSettings extends AppCompatActivity {
    private Button btnProceed;
    private static final int ADMIN_INTENT = 15;
    private static final String description = "Some Description About Your Admin";
    private SwitchCompat swSelectAll,swLocation,swCamera,swStorage,swContact,swPhone;
    private ImageView imgLocation,imgCamera,imgStorage,imgContact,imgPhone;
    private TextView textView;
    /**
     * Set by a first proceed press with permissions missing and cleared two seconds later by a
     * posted runnable; while true, another press leaves the screen.
     */
    private boolean exitFromUsageAccessDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_permission_layout);
        // Views and listeners must be wired before checkPermission, which calls setChecked on the
        // switch fields; those calls also fire the listeners just attached.
        findViewById();
        checkPermission();

    }

    private void findViewById() {
        imgLocation = (ImageView)findViewById(R.id.img_location);
        imgLocation.setColorFilter(getResources().getColor(android.R.color.holo_blue_bright));

        imgCamera = (ImageView)findViewById(R.id.img_camera);
        imgCamera.setColorFilter(getResources().getColor(android.R.color.holo_blue_bright));

        imgContact = (ImageView)findViewById(R.id.img_contact);
        imgContact.setColorFilter(getResources().getColor(android.R.color.holo_blue_bright));

        imgStorage = (ImageView)findViewById(R.id.img_storage);
        imgStorage.setColorFilter(getResources().getColor(android.R.color.holo_blue_bright));

        imgPhone = (ImageView)findViewById(R.id.img_phone);
        imgPhone.setColorFilter(getResources().getColor(android.R.color.holo_blue_bright));

        btnProceed = (Button)findViewById(R.id.btn_proceed);

        textView = (TextView)findViewById(R.id.tv_caption);
        textView.setText("Remo MORE requires permission to \nserve you better");

        // The five numbered switches map, in order, to location, camera, storage, contact and
        // phone.
        swSelectAll = (SwitchCompat)findViewById(R.id.sw_permission_select_all);
        swLocation = (SwitchCompat)findViewById(R.id.sw_permission_1);
        swCamera = (SwitchCompat)findViewById(R.id.sw_permission_2);
        swStorage = (SwitchCompat)findViewById(R.id.sw_permission_3);
        swContact = (SwitchCompat)findViewById(R.id.sw_permission_4);
        swPhone = (SwitchCompat)findViewById(R.id.sw_permission_5);

        swSelectAll.setOnCheckedChangeListener(switchSelectAll);
        swLocation.setOnCheckedChangeListener(switchLocationListener);
        swCamera.setOnCheckedChangeListener(switchCameraListener);
        swStorage.setOnCheckedChangeListener(switchStorageListener);
        swContact.setOnCheckedChangeListener(switchContactListener);
        swPhone.setOnCheckedChangeListener(switchPhoneListener);

        btnProceed.setOnClickListener(btnProceedClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on resume picks up permissions granted in system settings while this screen
        // was in the background.
        checkPermission();
    }

    /**
     * Turns on each switch whose permission is held and never turns any off, so a switch already
     * on stays on even if its permission was revoked meanwhile. Location counts as held when
     * either fine or coarse access is granted. Select all is turned on only when location, camera,
     * storage, phone state and accounts are all held; with camera missing, for example, it keeps
     * its previous state.
     */
    private void checkPermission(){
        if(isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION"))
                || isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")))
        {
            // When the switch was off this fires switchLocationListener, which sees the grant and
            // sets true again; that changes nothing and so fires no further call.
            swLocation.setChecked(true);
        }
        if(isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.CAMERA")))
        {
            swCamera.setChecked(true);
        }
        if(isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")))
        {
            swStorage.setChecked(true);
        }
        if(isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS")))
        {
            swContact.setChecked(true);
        }
        if(isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE")))
        {
            swPhone.setChecked(true);
        }
        if( (isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION"))
                || isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")) )
                && isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.CAMERA"))
                && isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
                && isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE"))
                && isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS")))
        {
            swSelectAll.setChecked(true);
        }
    }

    /**
     * Setting the switch from inside its own listener can fire this listener again when the state
     * changes, and that call sees the same permission state; only a switch turned on asks for it.
     */
    CompoundButton.OnCheckedChangeListener switchSelectAll = new CompoundButton.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if( (isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION"))
                    || isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")) )
                    && isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.CAMERA"))
                    && isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
                    && isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE"))
                    && isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS")))
            {
                // While every permission is held the switch is forced back on, so the user cannot
                // turn it off.
                swSelectAll.setChecked(true);
            }else if(isChecked){
                swSelectAll.setChecked(false);
                // All five permissions go in one request under code 1, and the switch stays off
                // until onRequestPermissionsResult runs checkPermission and turns it on if every
                // grant came through. Only fine location is requested, though coarse alone also
                // satisfies the location check.
                ActivityCompat.requestPermissions(UserPermissionSettings.this, new String[]{"android.permission.ACCESS_FINE_LOCATION","android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.GET_ACCOUNTS","android.permission.READ_PHONE_STATE"}, 1);
            }
        }
    };

    CompoundButton.OnCheckedChangeListener switchLocationListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION"))
                    || isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")))
            {
               swLocation.setChecked(true);
            }else if(isChecked){
                // Reverting to off before asking keeps the switch showing the real state while the
                // dialog is open; the listener call this triggers sees isChecked false and does
                // nothing.
                swLocation.setChecked(false);
                // Location requests fine location together with camera, storage and accounts under
                // code 1, the same code select all uses; phone state is not in this set.
                ActivityCompat.requestPermissions(UserPermissionSettings.this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.GET_ACCOUNTS"}, 1);
            }
        }
    };

    CompoundButton.OnCheckedChangeListener switchCameraListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.CAMERA")))
            {
                swCamera.setChecked(true);
            }else if(isChecked){
                swCamera.setChecked(false);
                // Codes 2 to 5 tag the single permission each switch asks for, but
                // onRequestPermissionsResult ignores the code and refreshes every switch.
                ActivityCompat.requestPermissions(UserPermissionSettings.this, new String[]{"android.permission.CAMERA"}, 2);
            }
        }
    };

    CompoundButton.OnCheckedChangeListener switchStorageListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")))
            {
                swStorage.setChecked(true);
            }else if(isChecked){
                swStorage.setChecked(false);
                ActivityCompat.requestPermissions(UserPermissionSettings.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
            }
        }
    };

    CompoundButton.OnCheckedChangeListener switchContactListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS")))
            {
                swContact.setChecked(true);
            }else if(isChecked){
                swContact.setChecked(false);
                ActivityCompat.requestPermissions(UserPermissionSettings.this, new String[]{"android.permission.GET_ACCOUNTS"}, 4);
            }
        }
    };

    CompoundButton.OnCheckedChangeListener switchPhoneListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE")))
            {
                swPhone.setChecked(true);
            }else if(isChecked){
                swPhone.setChecked(false);
                ActivityCompat.requestPermissions(UserPermissionSettings.this, new String[]{"android.permission.READ_PHONE_STATE"}, 5);
            }
        }
    };

    /**
     * Any result other than PERMISSION_GRANTED, including PERMISSION_DENIED, counts as not
     * granted.
     */
    private boolean isPermissionGranted(int p) {
        if(p == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This is the only call in this class that can make proceed clickable again after the
        // no-contact branch disabled it, since an unclickable button no longer delivers clicks.
        btnProceed.setClickable(true);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and results are not inspected; checkPermission rereads the live grants,
        // so any answered request updates all switches.
        checkPermission();
    }

    View.OnClickListener btnProceedClickListener = new View.OnClickListener() {
        @SuppressWarnings("static-access")
        @Override
        public void onClick(View v) {
            SharedPreferences pref = getSharedPreferences("INSTALLFIRSTIME", android.content.Context.MODE_PRIVATE);
            // The contact switch is the hard requirement: without it the button is disabled and a
            // toast explains why; the phone switch is never consulted here.
            if(swContact.isChecked()){
                btnProceed.setClickable(true);
                // With location, camera and storage also on, the screen is left at once; otherwise
                // a first press only warns.
                if(swLocation.isChecked() && swCamera.isChecked() && swStorage.isChecked())
                {
                    //Normal way of app load
                    exit(pref);
                }else{
                    // A second press within two seconds leaves despite missing permissions
                    if(exitFromUsageAccessDialog){
                        exit(pref);
                        return;
                    }
                    // Arms a two-second window; a second press inside it calls exit.
                    exitFromUsageAccessDialog = true;
                    Snackbar snackbar = Snackbar.make(swCamera ,"Please allow Permission(s) in App Settings for accessing functionality, Press once again to exit", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    // Handler() binds to the calling thread's looper, here the main thread, so the
                    // reset runs on the UI thread after 2000 ms; presses at 0 ms and 1500 ms exit,
                    // while presses at 0 ms and 2500 ms only warn twice.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitFromUsageAccessDialog = false;
                        }
                    }, 2000);
                }
            }else{
                btnProceed.setClickable(false);
                Toast.makeText(getApplicationContext(),"Please give permission for access your contact to move further",Toast.LENGTH_LONG) .show();
            }

        }
    };

    /**
     * Results from activities started by this screen are discarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void exit(SharedPreferences pref) {
        // finish only schedules the activity to close, so the preference write and the splash
        // launch below still run.
        finish();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("PermissionFirstTime", false);
        // commit writes synchronously, so PermissionFirstTime is on disk before SplashScreen is
        // started.
        editor.commit();

        /** Restart the splash screen in a fresh task */
        Intent i = new Intent(UserPermissionSettings.this, SplashScreen.class);
        // CLEAR_TASK takes effect only together with NEW_TASK, set here too, so the existing
        // task's activities are removed and SplashScreen becomes its root.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The int extra SplashScreenTime carries 1000 to SplashScreen.
        i.putExtra("SplashScreenTime", 1000);
        startActivity(i);
    }
}
