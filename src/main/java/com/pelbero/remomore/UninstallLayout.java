/*
 * Shows a four-box PIN screen and, when the joined PIN matches the one held by CryingAppTable,
 * stops ApplockService, starts UnistallPasswordService and closes. onCreate picks one of two
 * layouts from the "parent" flag in the Parent_Control preferences, then wires both to the same
 * four boxes and OK button. Text and focus listeners share the four EditText fields. They walk
 * focus forward one box at a time and push it back to the first empty box. check then reads the
 * filled boxes in order 1 to 4, and cancel simply closes.
 */
package com.pelbero.remomore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbero.lock.applevel.CryingAppTable;
import com.pelbero.utility.applock.ApplockService;

public class UninstallLayout extends Activity {


    /**
     * The four PIN boxes, read left to right; check joins their text in that order.
     */
    private EditText edtPwd1, edtPwd2, edtPwd3, edtPwd4;
    private Button btnOk;
    /**
     * Copies of the box contents, taken each time check runs.
     */
    private String pwd1, pwd2, pwd3, pwd4;
    String status;

    TextView txtAdminName, txtMailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both preference files are opened in private mode (0); "parent" decides the layout and
        // Auto_Login supplies the name and address shown.
        SharedPreferences parentpref = getApplicationContext().getSharedPreferences("Parent_Control", 0);
        SharedPreferences autoLogin = getApplicationContext().getSharedPreferences("Auto_Login", 0);
        View decorView = getWindow().getDecorView();
        // Hides the status bar while this screen is shown.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // Only a stored value of exactly 1 chooses this layout; any other value, including the
        // default 0 when nothing is stored, chooses the password window that also shows the admin
        // name and email.
        if (parentpref.getInt("parent", 0) == 1) {
            setContentView(R.layout.new_uninstall_layout);
        } else {
            setContentView(R.layout.unintsall_password_window);
            txtAdminName = (TextView) findViewById(R.id.txt_admin_name);
            txtMailId = (TextView) findViewById(R.id.txt_mail_id);
            // Name and email are filled in only when a first name has been stored, detected by the
            // value differing from the "FN" default; otherwise the layout's own text stays.
            if (!autoLogin.getString("FN", "FN").equals("FN") && !autoLogin.getString("FN", "FN").equals(null)) {
                txtMailId.setText(autoLogin.getString("ID", "EMAILID"));
                // If a first name is stored but no last name, the default "LN" is shown after it.
                txtAdminName.setText(autoLogin.getString("FN", "FN") + " " + autoLogin.getString("LN", "LN"));
            }
        }

        // These lookups run for both layouts, so each layout must contain all four boxes and the
        // OK button.
        edtPwd1 = (EditText) findViewById(R.id.edt_pwd_1);
        edtPwd2 = (EditText) findViewById(R.id.edt_pwd_2);
        edtPwd3 = (EditText) findViewById(R.id.edt_pwd_3);
        edtPwd4 = (EditText) findViewById(R.id.edt_pwd_4);

        btnOk = (Button) findViewById(R.id.btn_password_ok);

        // Tapping a box makes it focusable and shows its cursor again, undoing the lock applied
        // once the fourth box is filled; returning false lets the tap continue to the box's normal
        // handling.
        edtPwd1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtPwd1.setFocusable(true);
                edtPwd1.setCursorVisible(true);
                return false;
            }
        });

        edtPwd2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtPwd2.setFocusable(true);
                edtPwd2.setCursorVisible(true);
                return false;
            }
        });

        edtPwd3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtPwd3.setFocusable(true);
                edtPwd3.setCursorVisible(true);
                return false;
            }
        });

        edtPwd4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtPwd4.setFocusable(true);
                edtPwd4.setCursorVisible(true);
                return false;
            }
        });

        // Each of the first three boxes hands focus to the next box after any text change,
        // including being cleared, so typing one character per box moves along 1, 2, 3, 4.
        edtPwd1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edtPwd1.clearFocus();
                edtPwd2.requestFocus();
            }


        });
        edtPwd2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edtPwd2.clearFocus();
                edtPwd3.requestFocus();
            }


        });
        edtPwd3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edtPwd3.clearFocus();
                edtPwd4.requestFocus();
            }


        });
        edtPwd4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty fourth box ends entry; clearing it, as check does after a wrong
                // PIN, does nothing here.
                if (!edtPwd4.getText().toString().isEmpty()) {
                    edtPwd4.clearFocus();
                    edtPwd1.clearFocus();
                    edtPwd2.clearFocus();
                    edtPwd3.clearFocus();
                    // Moves focus off all boxes onto OK, makes the boxes non-focusable and hides
                    // the soft keyboard so the user can press OK; the touch listeners above make a
                    // box editable again when tapped.
                    btnOk.requestFocus();
                    edtPwd1.setFocusable(false);
                    edtPwd2.setFocusable(false);
                    edtPwd3.setFocusable(false);
                    edtPwd4.setFocusable(false);
                    edtPwd1.setFocusableInTouchMode(true);
                    edtPwd2.setFocusableInTouchMode(true);
                    edtPwd3.setFocusableInTouchMode(true);
                    edtPwd4.setFocusableInTouchMode(true);
                    edtPwd1.setCursorVisible(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtPwd4.getWindowToken(), 0);
                }
            }


        });

        // Focus listeners keep entry in order: a box that gains focus while an earlier box is
        // empty passes focus to the first empty earlier box.
        edtPwd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (edtPwd1.getText().toString().equals("")) {
                        edtPwd2.clearFocus();
                        edtPwd1.requestFocus();
                    }
                }
            }
        });
        edtPwd3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    if (edtPwd1.getText().toString().equals("")) {
                        edtPwd3.clearFocus();
                        edtPwd1.requestFocus();

                    } else {
                        if (edtPwd2.getText().toString().equals("")) {
                            edtPwd3.clearFocus();
                            edtPwd2.requestFocus();

                        }
                    }

                }

            }
        });
        // For example, tapping box 4 with box 1 filled and box 2 empty moves focus to box 2.
        edtPwd4.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (edtPwd1.getText().toString().equals("")) {
                        edtPwd4.clearFocus();
                        edtPwd1.requestFocus();
                    } else {
                        if (edtPwd2.getText().toString().equals("")) {
                            edtPwd4.clearFocus();
                            edtPwd2.requestFocus();
                        } else {
                            if (edtPwd3.getText().toString().equals("")) {
                                edtPwd4.clearFocus();
                                edtPwd3.requestFocus();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the OK button; it takes a View so it can be bound as a click handler. Any empty box
     * shows a prompt and stops. Otherwise the four parts are joined, e.g. "1", "2", "3", "4"
     * becomes "1234", and passed to CryingAppTable.isPasswordCorrect.
     */
    public void check(View v) {

        pwd1 = edtPwd1.getText().toString();
        pwd2 = edtPwd2.getText().toString();
        pwd3 = edtPwd3.getText().toString();
        pwd4 = edtPwd4.getText().toString();

        if (pwd1.equals("") || pwd2.equals("") || pwd3.equals("") || pwd4.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter password", Toast.LENGTH_SHORT).show();
        } else {
            String securityPassword = pwd1 + pwd2 + pwd3 + pwd4;
            CryingAppTable crybase = new CryingAppTable(getApplicationContext());
            if (crybase.isPasswordCorrect(securityPassword)) {
                // On a match the lock service is stopped before UnistallPasswordService starts.
                stopService(new Intent(this, ApplockService.class));
                startService(new Intent(this, UnistallPasswordService.class));
                finish();
                // finish() only schedules the close, so the fourth box still has its window token
                // for hiding the keyboard.
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(edtPwd4.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                // Clearing the boxes in this order also resets focus. Clearing box 1 sends focus
                // to box 2, whose focus listener sees box 1 empty and returns it. The same happens
                // for boxes 2 and 3, and clearing box 4 is ignored, so focus ends on box 1.
                edtPwd1.setText("");
                edtPwd2.setText("");
                edtPwd3.setText("");
                edtPwd4.setText("");
                Toast.makeText(getApplicationContext(), "Please enter valid password", Toast.LENGTH_SHORT).show();

            }

        }

    }

    /**
     * Closes this screen without checking anything; like check it takes a View for use as a click
     * handler.
     */
    public void cancel(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * After the default back handling, the home screen is opened in a new task so the user lands
     * on the launcher instead of the screen beneath.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
