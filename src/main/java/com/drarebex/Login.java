/*
 * Runs the phone-and-password sign-in screen as a stepwise exchange with a backend script. The
 * login button validates the fields required by the current mode and calls checkRegistration,
 * which posts the phone, mode and password and reads a one-word reply. A reply of "reg" moves mode
 * to 1 (choose a password) and "log" moves it to 2 (texted password). A success reply saves the
 * phone to shared preferences, updates ProfileFragment's static views and restarts the app from
 * Splash. The busy flag keeps at most one request in flight.
 */
package com.drarebex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.wang.avi.AVLoadingIndicatorView;

public class Login extends androidx.appcompat.app.AppCompatActivity {
    EditText phoneEdit,passwordEdit;
    LinearLayout supportLayout,rulesLayout;
    RelativeLayout loginButton;
    // "0" = phone entry, "1" = choose a password for a new account, "2" = enter the texted password
    String mode ="0";
    /**
     * Set to "1" while a check request is in flight and back to "0" whenever a reply leaves the
     * user on this screen; the login button refuses to send while it is "1".
     */
    String busy="0";
    TextView loginLabel;
    Typeface font;
    AVLoadingIndicatorView loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Any exception during view setup is swallowed, which leaves the screen without its click
        // handlers.
        try {
            supportLayout = findViewById(R.id.li_support);
            rulesLayout = findViewById(R.id.li_moghrerat);

            loginButton=findViewById(R.id.re_login);
            phoneEdit=findViewById(R.id.edt_login);
            passwordEdit=findViewById(R.id.edt_pass);
            TextView text=findViewById(R.id.txt_title2);
            loadingView=findViewById(R.id.avi_loading);
            // Only the two input fields get this digit font, loaded from the app's assets.
            font = Typeface.createFromAsset(getAssets(), "fonts/sans_num.ttf");
            phoneEdit.setTypeface(font);
            passwordEdit.setTypeface(font);
            // The support and rules rows each start their own activity on top of this one without
            // finishing it, so the typed fields and mode survive the return.
            supportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mainIntent = new Intent(Login.this, Support_a.class);
                    Login.this.startActivity(mainIntent);
                }
            });

            rulesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mainIntent = new Intent(Login.this, Ghavanin.class);
                    Login.this.startActivity(mainIntent);
                }
            });

            loginLabel=findViewById(R.id.txt_login);
            // Each mode checks its own required fields first, then the busy flag, and only then
            // calls checkRegistration; every refusal is a long toast.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mode.toString().equals("0")) {
                        if (!phoneEdit.getText().toString().equals("")) {
                            // The two bounds together require exactly 11 characters, so a
                            // 10-character entry gets the eleven-digit toast; the characters
                            // themselves are not checked to be digits.
                            if (phoneEdit.getText().toString().length() <= 11 && phoneEdit.getText().toString().length() >= 11) {
                                if (busy.toString().equals("0")) {
                                    checkRegistration(phoneEdit.getText().toString());
                                } else {
                                    Toast.makeText(Login.this, "لطفا صبر کنید!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(Login.this, "شماره موبایل باید یازده رقم باشد لطفا به صورت صحیح شماره موبایل خود را وارد کنید", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Login.this, "لطفا شماره موبایل را وارد کنید!", Toast.LENGTH_LONG).show();
                        }
                    }else if (mode.toString().equals("1")) {
                        // In mode 1 the phone length is not checked again; both fields only have
                        // to be non-empty.
                        if (!phoneEdit.getText().toString().equals("")) {
                            if (!passwordEdit.getText().toString().equals("")) {
                                if (busy.toString().equals("0")) {
                                    checkRegistration(phoneEdit.getText().toString());
                                } else {
                                    Toast.makeText(Login.this, "لطفا صبر کنید!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(Login.this, "لطفا پسوردی برای خود وارد کنید!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Login.this, "لطفا شماره موبایل خود را وارد کنید!", Toast.LENGTH_LONG).show();
                        }
                    }else if (mode.toString().equals("2")) {
                        // Mode 2 validates the same way as mode 1 and differs only in its
                        // empty-password message; the server tells the two apart by type_check.
                        if (!phoneEdit.getText().toString().equals("")) {
                            if (!passwordEdit.getText().toString().equals("")) {
                                if (busy.toString().equals("0")) {
                                    checkRegistration(phoneEdit.getText().toString());
                                } else {
                                    Toast.makeText(Login.this, "لطفا صبر کنید!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(Login.this, "لطفا پسورد پیامک شده را وارد کنید!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Login.this, "لطفا شماره موبایل خود را وارد کنید!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                });


        }catch(Exception e){}
    }

    /**
     * Sends one check request for phoneNumber in the current mode and applies the reply on the UI
     * thread. It touches views directly before the request starts, so it must be called on the UI
     * thread.
     */
    private void checkRegistration(final String phoneNumber){

            // Marked busy before anything else, so a second tap during the request is refused.
            busy="1";


        // The spinner replaces the button label until a reply or an error restores it.
        loadingView.setVisibility(View.VISIBLE);
        loginLabel.setVisibility(View.INVISIBLE);

        AsyncHttpRequest request = new AsyncHttpPost("https://app-backend.example/app_server/admin_loc/check_register.php");
        // With a 5000 ms timeout, a silent server ends in the error branch after five seconds.
        request.setTimeout(5000);
        MultipartFormDataBody params = new MultipartFormDataBody();
        try {
            // Every mode sends the same form: an access code, the phone, the mode as type_check,
            // and the password field's current text.
            params.addStringPart("cod_get", "YOUR_ACCESS_CODE");
            params.addStringPart("tell_location", String.valueOf(phoneNumber));
            params.addStringPart("type_check", String.valueOf(mode));
            params.addStringPart("pass_location", String.valueOf(passwordEdit.getText().toString()));
        }catch(Exception e){

        }
        request.setBody(params);
        // The callback runs off the UI thread, so every view or field change below is posted
        // through runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception error, AsyncHttpResponse response, String result) {
                // A transport failure or timeout clears busy and restores the button, so the user
                // can retry in the same mode.
                if (error != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            busy="0";
                            loadingView.setVisibility(View.INVISIBLE);
                            loginLabel.setVisibility(View.VISIBLE);
                            Toast.makeText(Login.this, "اتصال شما ضعیف بود!دوباره امتحان کنید", Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }
                    });
                }

                // The server answers with a status word: reg, log, ok_reg, loginokkk, errpass, or error (as is any other reply)
                try {
                    // Replies are trimmed first, so surrounding whitespace or a trailing newline
                    // from the server still matches.
                    if(result.trim().equals("reg")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                busy="0";
                                // Mode 1 makes the next tap send the chosen password with
                                // type_check "1" for the same phone.
                                mode="1";
                                loadingView.setVisibility(View.INVISIBLE);
                                loginLabel.setVisibility(View.VISIBLE);
                                passwordEdit.setVisibility(View.VISIBLE);
                                passwordEdit.setHint("پسوردی برای خود وارد کنید");
                                Toast.makeText(Login.this, "لطفا ثبت نام خود را کامل کنید.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }else if(result.trim().equals("log")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                busy="0";
                                // Mode 2 makes the next tap send the texted password with
                                // type_check "2".
                                mode="2";
                                loadingView.setVisibility(View.INVISIBLE);
                                loginLabel.setVisibility(View.VISIBLE);
                                passwordEdit.setVisibility(View.VISIBLE);
                                passwordEdit.setHint("پسورد پیامک شده را وارد کنید");
                                Toast.makeText(Login.this, "پسورد شما پیامک شد در صورت ارسال نشدن با پشتیبانی در تماس باشید.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }else if(result.trim().equals("ok_reg")) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // busy is not reset here because this activity finishes at the end
                                // of the block.
                                loadingView.setVisibility(View.INVISIBLE);
                                loginLabel.setVisibility(View.VISIBLE);


                                SharedPreferences prefs = getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("tell_location_adm_loc_abs",phoneEdit.getText().toString());
                                editor.putString("sh1_adm_loc_abs", ""); // the password is not kept on the device
                                // commit writes synchronously, so the stored phone is on disk
                                // before Splash is started below.
                                editor.commit();


                                // These static ProfileFragment views must already exist, because
                                // this runnable executes later, outside the surrounding try.
                                ProfileFragment.profileLayout.setVisibility(View.VISIBLE);
                                ProfileFragment.exitText.setVisibility(View.VISIBLE);
                                ProfileFragment.loginLayout.setVisibility(View.GONE);
                                ProfileFragment.accountInfoText.setText("شما با شماره "+PersianDigits.toPersianDigits(phoneEdit.getText().toString())+" وارد اکانت خود شده اید.");


                                // The app restarts from Splash while both MainActivity.activity
                                // and this screen finish, so neither stays behind it.
                                Intent mainIntent = new Intent(Login.this, Splash.class);
                                Login.this.startActivity(mainIntent);

                                MainActivity.activity.finish();
                                Login.this.finish();


                            }
                        });

                    }else if (result.trim().equals("loginokkk")){

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Same steps as the ok_reg branch: save the phone, update
                                        // the profile views and restart from Splash.
                                        loadingView.setVisibility(View.INVISIBLE);
                                        loginLabel.setVisibility(View.VISIBLE);


                                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("tell_location_adm_loc_abs",phoneEdit.getText().toString());
                                        editor.putString("sh1_adm_loc_abs", ""); // the password is not kept on the device
                                        editor.commit();


                                        ProfileFragment.profileLayout.setVisibility(View.VISIBLE);
                                        ProfileFragment.exitText.setVisibility(View.VISIBLE);
                                        ProfileFragment.loginLayout.setVisibility(View.GONE);
                                        ProfileFragment.accountInfoText.setText("شما با شماره "+PersianDigits.toPersianDigits(phoneEdit.getText().toString())+" وارد اکانت خود شده اید.");


                                        Intent mainIntent = new Intent(Login.this, Splash.class);
                                        Login.this.startActivity(mainIntent);

                                        MainActivity.activity.finish();
                                        Login.this.finish();



                                    }
                                });


                    }else if(result.trim().equals("errpass")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A wrong password clears busy but keeps the current mode, so the
                                // user can retype the password and send again.
                                busy="0";
                                loadingView.setVisibility(View.INVISIBLE);
                                loginLabel.setVisibility(View.VISIBLE);
                                Toast.makeText(Login.this, "شماره تماس یا پسورد وارد شده اشتباه است! در صورت هر گونه مشکل با پشتیبانی در تماس باشید", Toast.LENGTH_LONG).show();
                            }
                        });

                    }else{
                        // Any other reply, including an empty one, is reported as a generic error
                        // and likewise keeps the current mode.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                busy="0";
                                loadingView.setVisibility(View.INVISIBLE);
                                loginLabel.setVisibility(View.VISIBLE);
                                Toast.makeText(Login.this, "خطا!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                }catch(Exception e){}




            }
        });

    }
}
