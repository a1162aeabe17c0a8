/*
 * Registers this device as a customer display and then hands control to MainActivity. If DBHelper
 * already reports a registration, onCreate forwards straight away. Otherwise it shows a fullscreen
 * instruction panel, then a registration panel where a verification code is typed on an on-screen
 * numeric keypad. Pressing go collects device details and runs CDisplayRegistration. On success
 * the returned Display is stored and a DownloadProduct subclass runs, and each of that subclass's
 * callbacks ends by opening MainActivity. The shared pDialog stays up from the go press until the
 * callback that ends the attempt dismisses it.
 */
package com.dranetia.customerdisplay.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.android.device.DeviceName;
import com.dranetia.customerdisplay.R;
import com.dranetia.customerdisplay.jobs.CDisplayRegistration;
import com.dranetia.customerdisplay.jobs.DownloadProduct;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.InternetConnection;
import com.dranetia.customerdisplay.utill.Utility;

import es.dmoral.toasty.Toasty;

/**
 * View fields are bound by loadResources and must not be used before it runs; the device-detail
 * strings are refreshed on every go press and passed to the registration job.
 */
public class Registration extends AppCompatActivity {
    /**
     * Digit buttons insert at the cursor of the focused field, clear deletes the character before
     * the cursor, go submits the code and back returns to the instruction panel.
     */
    private Button one, two, three, four, five, six, seven, eight, nine, zero, clear, go, back;
    private EditText editDisplay;
    /**
     * Starts true, so onCreate shows the help and instruction panels first; back sets it to true
     * and skip sets it to false right before it is read.
     */
    boolean isVisibleHelp = true;
    LinearLayout registration, help;
    Button btnSubmit, skip;

    /**
     * Created anew on each go press and non-cancelable, so every path that ends a registration
     * attempt has to dismiss it itself.
     */
    ProgressDialog pDialog;
    private LinearLayout instruction_layout;

    /**
     * androidVersion and androidOS both receive Build.VERSION.RELEASE.
     */
    public String androidId, androidVersion, sreenSize, model, brand, device, androidOS;
    DBHelper dbHelper;
    Context context;
    Typeface face;
    TextView ipAddress, txtModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A registered display goes straight to the customer screen.
        if (new DBHelper(this).isRegister()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // finish() does not stop onCreate, so without this return the layout, views and
            // listeners would still be set up for an activity that is closing.
            return;
        }
        // SYSTEM_UI_FLAG_FULLSCREEN needs API 16, so older devices use the window fullscreen flag
        // instead.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // The layout must be set before loadResources, because findViewById only finds views in
        // the inflated content.
        setContentView(R.layout.activity_registration);
        // The application context backs the database helper, the toasts and the background jobs,
        // so they do not hold on to this activity.
        context = getApplicationContext();
        dbHelper = new DBHelper(context);
        // The go and back labels are icon-font glyph strings, which only render correctly with
        // this bundled typeface.
        face = Typeface.createFromAsset(this.getAssets(), "fonts/fontawesome-webfont.ttf");
        // Binds every view field; the calls below dereference go, back and the layouts, so this
        // must come first.
        loadResources();
        go.setTypeface(face);
        go.setText(getString(R.string.fa_sign));
        back.setTypeface(face);
        back.setText(getString(R.string.fa_return));
        // isVisibleHelp is always true at this point, so the help and instruction panels show and
        // registration stays hidden until skip is pressed.
        if (isVisibleHelp) {
            instruction_layout.setVisibility(View.VISIBLE);
            help.setVisibility(View.VISIBLE);
            registration.setVisibility(View.GONE);
        } else {
            help.setVisibility(View.GONE);
            registration.setVisibility(View.VISIBLE);
            instruction_layout.setVisibility(View.INVISIBLE);
        }
        getIpAndModel();
        keyBoardClick();
        buttonClick();
    }

    public void buttonClick() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set just before the test, so this always takes the first branch; the
                // help layout's visibility is left as it is.
                isVisibleHelp = true;
                if (isVisibleHelp) {
                    instruction_layout.setVisibility(View.VISIBLE);
                    registration.setVisibility(View.GONE);

                } else {
                    registration.setVisibility(View.VISIBLE);
                    instruction_layout.setVisibility(View.INVISIBLE);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Shows the keypad panel; the instruction panel becomes INVISIBLE rather than
                // GONE, so it keeps its layout space.
                isVisibleHelp = false;
                if (isVisibleHelp) {
                    instruction_layout.setVisibility(View.VISIBLE);
                    registration.setVisibility(View.GONE);

                } else {
                    registration.setVisibility(View.VISIBLE);
                    instruction_layout.setVisibility(View.INVISIBLE);
                }
            }
        });


        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog shows a custom inflated view with the registration message instead of
                // the default progress UI.
                LayoutInflater inflater = LayoutInflater.from(Registration.this);
                View progressView = inflater.inflate(R.layout.progress, null);
                TextView text = progressView.findViewById(R.id.text);
                text.setText(getResources().getString(R.string.registration));
                pDialog = new ProgressDialog(Registration.this);

                // A transparent window background leaves only the custom view visible on KitKat
                // and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //noinspection ConstantConditions
                    pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
                // The custom view is set after show(), replacing the dialog's default content.
                pDialog.setContentView(progressView);

                // Only an empty code is rejected here; the keypad limits input to digits, and
                // anything else about the code is checked by the registration job.
                String varifycode = editDisplay.getText().toString();
                // Device details are read fresh on each press, just before they are passed to
                // CDisplayRegistration.
                sreenSize = String.valueOf(Utility.getScreenSizeInches(context));
                androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                androidVersion = android.os.Build.VERSION.RELEASE;
                androidOS = android.os.Build.VERSION.RELEASE;
                model = android.os.Build.MODEL;
                brand = android.os.Build.BRAND;
                device = android.os.Build.DEVICE;

                // An empty code dismisses the dialog and starts no job, so the user can type and
                // press go again.
                if (varifycode.equals("")) {
                    pDialog.dismiss();
                    Toasty.info(context, "Please enter verification code",
                            Toast.LENGTH_SHORT, true).show();

                } else {
                    // Connectivity is checked before the job is created; without it the dialog is
                    // dismissed and a toast is shown.
                    if (InternetConnection.checkConnection(context)) {
                        // Anonymous subclass: both failure callbacks dismiss pDialog, and the
                        // success callback leaves it up for the download.
                        CDisplayRegistration cDisplayRegistration =
                                new CDisplayRegistration(context, varifycode,
                                        androidId, androidVersion, androidOS, model,
                                        brand, device, sreenSize){
                                    @Override
                                    public void somthingWentWrong() {
                                        Toasty.error(context, "Something went wrong. Please try again later.",
                                                Toast.LENGTH_SHORT, true).show();
                                        pDialog.dismiss();
                                    }

                                    @Override
                                    public void error() {
                                        //Invalid Verification
                                        Toasty.error(context, "Invalid verification code.",
                                                Toast.LENGTH_SHORT, true).show();
                                        pDialog.dismiss();

                                    }

                                    // Success path: the Display is saved before the download
                                    // starts, so the device counts as registered even if the
                                    // download then fails.
                                    @Override
                                    public void loginauth(Display display) {
                                        dbHelper.addDisplay(display);

                                        // Passes the display's keys, the fixed user name "admin"
                                        // and false for isAutoDownload to DownloadProduct.
                                        SubDownLoad download = new SubDownLoad(context,
                                                display.displayMasterKey,
                                                display.displayKey, "admin", false);

                                        // The thread pool executor lets the download run in
                                        // parallel instead of queuing on AsyncTask's default
                                        // serial executor.
                                        download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                };
                        cDisplayRegistration.execute();
                    } else {
                        pDialog.dismiss();
                        Toasty.info(context, "Please check your internet connection",
                                Toast.LENGTH_SHORT, true).show();
                    }

                }

            }
        });
    }

    /**
     * Binds DownloadProduct's callbacks to this activity. finishDownload, error and
     * somthingWentWrong each dismiss pDialog and open MainActivity; the two failure callbacks
     * first show a toast.
     */
    private class SubDownLoad extends DownloadProduct {

        public SubDownLoad(Context context, String displayMasterKey,
                           String displayKey, String userName, Boolean isAutoDownload) {
            super(context, displayMasterKey, displayKey, userName, isAutoDownload);
        }

        @Override
        public void finishDownload() {
            pDialog.dismiss();
            Intent checkActivity = new Intent(Registration.this, MainActivity.class);
            startActivity(checkActivity);
            finish();
        }

        @Override
        public void error() {
            // A failed download still continues to MainActivity, because registration has already
            // been stored.
            Toasty.error(Registration.this.context, "Background Image not downloaded", Toast.LENGTH_LONG).show();
            pDialog.dismiss();
            Intent checkActivity = new Intent(Registration.this, MainActivity.class);
            startActivity(checkActivity);
            finish();

        }

        @Override
        public void somthingWentWrong() {
            Toasty.error(Registration.this.context, "Something went wrong", Toast.LENGTH_LONG).show();
            pDialog.dismiss();
            Intent checkActivity = new Intent(Registration.this, MainActivity.class);
            startActivity(checkActivity);
            finish();
        }
    }

    public void getIpAndModel() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            if (ip.equals("0.0.0.0")) {
                ipAddress.setText("Please connect your device to WIFI network");
            } else {
                ipAddress.setText("IP Address : " + ip);
            }

        } catch (Exception e) {
            ipAddress.setText("Something went wrong. Please check the WIFI connection");
        }
        txtModel.setText("Device Model : " + DeviceName.getDeviceName());
    }

    public void keyBoardClick() {

        // TYPE_NULL keeps the soft keyboard from opening, so the keypad buttons are the only
        // input; requestFocus makes the field the current focus that the listeners read.
        editDisplay.setInputType(InputType.TYPE_NULL);
        editDisplay.requestFocus();

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each digit listener inserts its digit at the cursor of the focused view. For
                // example, with "12" and the cursor at 1, pressing 3 gives "132". Nothing happens
                // if no view has focus.
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    editable.insert(start, "1");
                }

            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    editable.insert(start, "2");
                }
            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    editable.insert(start, "3");
                }
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    editable.insert(start, "4");
                }
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    editable.insert(start, "5");
                }
            }
        });


        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    editable.insert(start, "6");
                }
            }
        });

        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    editable.insert(start, "7");
                }
            }
        });

        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    editable.insert(start, "8");
                }
            }
        });
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    editable.insert(start, "9");
                }
            }
        });

        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    editable.insert(start, "0");
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the one character before the cursor. For example, with "132" and the
                // cursor at 2, delete(1, 2) leaves "12". At position 0 the start > 0 guard skips
                // the delete, so no negative range is passed.
                EditText focusedTxt = (EditText) getCurrentFocus();
                if (focusedTxt != null) {
                    Editable editable = focusedTxt.getText();
                    int start = focusedTxt.getSelectionStart();
                    if (start > 0)
                        editable.delete(start - 1, start);
                }
            }
        });
    }


    /**
     * Looks up every view field from activity_registration and must run after setContentView,
     * because each lookup searches the content that is already set.
     */
    public void loadResources() {
        editDisplay = findViewById(R.id.et_varifycode);
        one = findViewById(R.id.one);
        two = findViewById(R.id.two);
        three = findViewById(R.id.three);
        four = findViewById(R.id.four);
        five = findViewById(R.id.five);
        six = findViewById(R.id.six);
        seven = findViewById(R.id.seven);
        eight = findViewById(R.id.eight);
        nine = findViewById(R.id.nine);
        zero = findViewById(R.id.zero);
        clear = findViewById(R.id.clear);
        go = findViewById(R.id.go);
        back = findViewById(R.id.back);
        btnSubmit = findViewById(R.id.spinner_in_button_reg);
        registration = findViewById(R.id.register);
        help = findViewById(R.id.help_layout);
        skip = findViewById(R.id.btn_skip);
        ipAddress = findViewById(R.id.ip_address);
        txtModel = findViewById(R.id.txt_model);
        instruction_layout = findViewById(R.id.instruction_layout);
    }
}
