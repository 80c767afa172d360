/*
 * Entry screen that either runs a five-page image tutorial or, for a parent-control setup,
 * forwards straight to the splash or permission screen. The tutorial uses a ViewPager fed by
 * ScreenSlideAdapter, a page indicator, Skip/Next/Done buttons and a Timer whose RemindTask
 * advances pages on the UI thread. The fields page and timer are shared by the page listener, the
 * buttons and RemindTask. Every page selection cancels the running timer and starts a fresh one
 * from the selected page. Done leads through endTutorial to the permission screen or the splash
 * screen.
 */
package com.pelbero.remomore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelbero.remomore.indicator.CirclePageIndicator;
import com.pelbero.remomore.settings.UserPermissionSettings;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeScreen extends AppCompatActivity {

    /**
     * Index RemindTask will show next; set from the selected page and incremented after each move.
     */
    private int page = 0;
    ViewPager pager;
    PagerAdapter pagerAdapter;
    /**
     * Number of tutorial pages; the last index, 4, is the one with the Done button.
     */
    static final int TOTAL_PAGES = 5;
    Button btnSkip;
    ImageButton btnNext;
    Button btnDone;
    SharedPreferences preferences;
    Timer timer;
    /**
     * Tracks whether the pager has its opaque background, so the scroll callback changes the
     * colour only when the state flips.
     */
    boolean isOpaque = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window draws no background of its own; the inflated layouts supply it.
        getWindow().setBackgroundDrawable(null);

        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // "INSTALLFIRSTIME" holds the PermissionFirstTime flag read by endTutorial.
        preferences = this.getSharedPreferences(
                "INSTALLFIRSTIME", Context.MODE_PRIVATE);

        SharedPreferences parentpref = getApplicationContext().getSharedPreferences("Parent_Control", 0);

        // A "parent" value of 0 shows the tutorial. Any other value skips it and requires
        // GET_ACCOUNTS before the splash screen opens; this screen then closes.
        if (parentpref.getInt("parent", 0) == 0) {
            inflateWelcomeScreen();
        } else {
            if (isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission(
                    android.Manifest.permission.GET_ACCOUNTS))) {
                inflateSplashScreen();
            } else {
                Intent intent1 = new Intent(WelcomeScreen.this, UserPermissionSettings.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
            finish();
        }
    }

    private void inflateWelcomeScreen() {

        setContentView(R.layout.welcome_layout);
        btnSkip = (Button) findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skip jumps straight to the last page, index TOTAL_PAGES - 1 = 4, and the page
                // listener then shows Done.
                pager.setCurrentItem(TOTAL_PAGES - 1);
            }
        });
        btnNext = (ImageButton) findViewById(R.id.btn_next);
        btnNext.setColorFilter(getResources().getColor(android.R.color.holo_blue_bright));
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops auto-advance before stepping; onPageSelected then starts a new timer for
                // the new page.
                timer.cancel();
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });
        btnDone = (Button) findViewById(R.id.done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTutorial();
            }
        });
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ScreenSlideAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        CirclePageIndicator mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(pager);
        pager.setAnimationCacheEnabled(false);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pagenumber) {
                // On the last page Skip is blanked and disabled and Next is swapped for Done; any
                // earlier page restores Skip and Next.
                if(pagenumber == TOTAL_PAGES - 1){
                    timer.cancel();
                    btnSkip.setText("");
                    btnSkip.setClickable(false);
                    btnNext.setVisibility(View.GONE);
                    btnDone.setVisibility(View.VISIBLE);
                }else if(pagenumber < TOTAL_PAGES - 1){
                    btnSkip.setText("Skip Intro");
                    timer.cancel();
                    btnSkip.setClickable(true);
                    btnSkip.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.VISIBLE);
                    btnDone.setVisibility(View.GONE);
                }
                // Restarting the timer from the selected page N: its first run fires at once and
                // re-selects N, which changes nothing but raises page to N+1, and the run 5
                // seconds later moves to N+1, so pages advance once every 5 seconds.
                page = pager.getCurrentItem();
                pageSwitcher(5);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Keeps the pager's parent from taking over horizontal swipes.
                pager.getParent().requestDisallowInterceptTouchEvent(true);
                // Position 3 with a positive offset means the view is between page 3 and the last
                // page, so the background goes transparent during that swipe and returns to the
                // light colour elsewhere.
                if(position == 3 && (positionOffset > 0f ) ){
                    if(isOpaque) {
                        pager.setBackgroundColor(Color.TRANSPARENT);
                        isOpaque = false;
                    }
                }else{
                    if(!isOpaque) {
                        pager.setBackgroundColor(getResources().getColor(R.color.primary_material_light));
                        isOpaque = true;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        if (pager != null) {
            if (timer != null) {
                timer.cancel();
            }
            // page starts at -1 so that, after the first run's increment, it points at page 0.
            page = -1;
            pageSwitcher(5);
        }
    }

    /**
     * Opens the splash screen with a "SplashScreenTime" extra of 1000; used only when the tutorial
     * is skipped.
     */
    private void inflateSplashScreen() {
        Intent intent1 = new Intent(WelcomeScreen.this, SplashScreen.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent1.putExtra("SplashScreenTime", 1000);
        startActivity(intent1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pager is set only when the tutorial was inflated, so timer and listeners are released
        // only then; cancelling stops RemindTask from posting page changes after the screen is
        // gone.
        if (pager != null) {
            timer.cancel();
            pager.clearOnPageChangeListeners();
        }

    }

    private void endTutorial() {
        // LOLLIPOP_MR1 is API 22, so this branch covers API 23 and up. On the first visit, marked
        // by PermissionFirstTime still at its default true, the permission screen opens and this
        // screen stays open. Later visits warn if permissions are missing and still continue to
        // the splash screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (preferences.getBoolean("PermissionFirstTime", true)) {
                Intent intent2 = new Intent(WelcomeScreen.this, UserPermissionSettings.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            } else {
                if (!checkPermission()) {
                    Toast.makeText(getApplicationContext(), "Please allow Permission(s) in App Settings for accessing functionality", Toast.LENGTH_SHORT).show();
                }
                finish();
                Intent intent1 = new Intent(WelcomeScreen.this, SplashScreen.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("SplashScreenTime", 1000);
                startActivity(intent1);
            }
        } else {
            finish();
            Intent intent1 = new Intent(WelcomeScreen.this, SplashScreen.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.putExtra("SplashScreenTime", 1000);
            startActivity(intent1);
        }
    }


    /**
     * True only when location (fine or coarse), camera and external-storage write are all granted;
     * e.g. coarse location plus camera without storage gives false.
     */
    private boolean checkPermission() {
        return (isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission(
                android.Manifest.permission.ACCESS_FINE_LOCATION)) ||
                isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)))
                &&
                isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission(
                        android.Manifest.permission.CAMERA))
                &&
                isPermissionGranted(getApplicationContext().checkCallingOrSelfPermission(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    private boolean isPermissionGranted(int result) {
        return result == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Replaces the timer field with a new Timer that runs RemindTask at once and then every
     * seconds × 1000 ms, e.g. 5 gives 5000 ms; callers cancel the old timer first.
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    class RemindTask extends TimerTask {

        @Override
        public void run() {
            // As the TimerTask runs on a separate thread from the UI thread we have
            // to call runOnUiThread to do work on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {


                    // Stops once page passes TOTAL_PAGES: with page 5 the test 6 > 5 cancels;
                    // otherwise it shows page and then increments it.
                    if (page + 1 > TOTAL_PAGES) {
                        timer.cancel();
                    } else {
                        pager.setCurrentItem(page++);
                    }

                }
            });

        }
    }

    private class ScreenSlideAdapter extends FragmentStatePagerAdapter {
        public ScreenSlideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page uses the same fragment layout and differs only by position; getCount
            // limits the pager to positions 0 to 4.
            WelcomeScreenFragment welcomeScreenFragment = null;
            switch (position) {
                case 0:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen1, 0);
                    break;
                case 1:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen1, 1);
                    break;
                case 2:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen1, 2);
                    break;
                case 3:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen1, 3);
                    break;
                case 4:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen1, 4);
                    break;
            }
            return welcomeScreenFragment;
        }

        @Override
        public int getCount() {
            return TOTAL_PAGES;
        }


    }
}
