/*
 * Runs a full-screen, always-on customer display that keeps itself in sync in the background while
 * it shows one of two fragments. In onCreate, context and db are set before anything else runs,
 * because every later step reads them. A TCP listener runs on its own thread and writes the
 * product batches it receives into the database. A timer starts three download jobs every minute.
 * A self-repeating runnable polls the Wi-Fi address every 8 seconds and uploads it whenever it
 * differs from the saved one. onDestroy stops the timer, the IP poll and the listener.
 */
package com.dranetia.customerdisplay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dranetia.customerdisplay.R;
import com.dranetia.customerdisplay.fragment.CustomerDisplay;
import com.dranetia.customerdisplay.fragment.CustomerIdintifyPage;
import com.dranetia.customerdisplay.jobs.DownLoadPOSTerminalChanges;
import com.dranetia.customerdisplay.jobs.DownloadProduct;
import com.dranetia.customerdisplay.jobs.Images_Download;
import com.dranetia.customerdisplay.jobs.UploadIP;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.model.Product;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.IOnBackPressed;
import com.dranetia.customerdisplay.utill.Utility;
import com.dranetia.customerdisplay.utill.WiFITCP;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity  {

    private Context context;
    private DBHelper db;
    private Fragment fragment;
    public static Typeface mainFont;
    private Handler handlerIp;
    Timer timer;
    TimerTask timerTask;
    final Handler handlerJob = new Handler();
    private WiFITCP tcpServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before API 16 the window flag hides the status bar; later versions use system UI
        // visibility instead.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = getApplicationContext();
        db = new DBHelper(context);

        // The typeface is public static, so other classes can read it without holding this
        // activity.
        mainFont = Typeface.createFromAsset(getAssets(), "fonts/BhashitaComplexBoldEnglish.ttf");


        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.rgb(0, 0, 153));
        }

        insertViaSocket();
        // Cancelling any existing timer before starting a new one keeps only one sync schedule
        // running.
        stoptimertask();
        startTimer();

        handlerIp = new Handler();
        // post runs the first IP check right away, and checkIpChange then schedules its own
        // repeats.
        handlerIp.post(checkIpChange);
          // Uploads the current address once at startup, whether or not it differs from the saved
          // one.
          uploadIP(getIp());
        selectFirstLoadFragment();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // What onCreate started ends with this screen, so a new one starts them again alone.
        stoptimertask();
        handlerIp.removeCallbacks(checkIpChange);
        tcpServer.stop();
    }




    @Override
    public void onResume() {

        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    public void insertViaSocket() {
        tcpServer = new WiFITCP(context) {
            @Override
            public boolean writeDataOnBd(List<Product> productList, byte[] img) {
                db.resetTable();
                String ip = "";
                if (productList.get(0).isEmpty != 1) {
                    for (int i = 0; i < productList.size(); i++) {
                        db.insertDataToTempTable(productList.get(i));

                        // ip ends up as the last product's IP.
                        ip = productList.get(i).getIp();

                    }

                    // Whether the received image is inserted or updated depends on
                    // db.isImgEmpty().
                    if (db.isImgEmpty()) {     //check if there are images
                        db.insertImage(img, ip);
                    } else {
                        db.updateImage(img, ip);
                    }

                    System.out.println("sdssfsf 1 " + productList.get(0).getCurrency());
                    // The currency comes from the first product but the IP from the last. With
                    // three products from different IPs, the third product's IP is stored.
                    db.insertIP(ip, productList.get(0).getCurrency());
                }

                return true;
            }

            @Override
            public void setData() {

            }

            @Override
            public int getLength() {
                // Reports the row count of the temp table filled by writeDataOnBd.
                return db.getTempLength();
            }

            @Override
            public double getQty() {
                // Always reports a quantity of zero.
                return 0;
            }

        };

        // The listener gets its own thread, so waiting for connections does not block the UI
        // thread.
        Thread thread = new Thread(tcpServer);
        thread.start();

    }


    @Override
    public void onBackPressed() {
        //This works only when you use fragment
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container_body);
        // In loyalty mode, back closes the activity only from CustomerIdintifyPage and is ignored
        // on any other page. In other modes, the current fragment decides through IOnBackPressed.
        if (db.getDisplay().displayType == Utility.LOYALTY) {
            if (frag instanceof CustomerIdintifyPage) {
                finish();
            }
        } else {
            if (frag instanceof IOnBackPressed && ((IOnBackPressed) frag).onBackPressed()) {
                finish();
            } else {
                System.out.println("sdsdsd main if");
            }
        }


    }


    /**
     * Re-posts itself after every run, so it repeats until onDestroy removes it from handlerIp.
     */
    Runnable checkIpChange = new Runnable() {
        @Override
        public void run() {

            if (isIPChange()) {
                uploadIP(getIp());
                // Saving the new address after the upload makes the next check compare against it,
                // so the same change is not uploaded again.
                db.insertMyIp(getIp());
                System.out.println("cbcb if");
            }

            System.out.println("cbcb ");
            handlerIp.postDelayed(this, 8 * 1000);  //check every 8 seconds
        }
    };

    /**
     * A null or missing saved IP never equals the current one, so it counts as a change.
     */
    public boolean isIPChange() {
        String ip = getIp();

        if (ip.equals(db.getSavedIP())) {
            return false;
        } else {
            return true;
        }

    }

    public String getIp() {
        String ip = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(WIFI_SERVICE);
            @SuppressLint("HardwareIds")
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();

            ip = Formatter.formatIpAddress(ipAddress);

        } catch (Exception e) {
            e.printStackTrace();
            ip = "0.0.0.0";
        }

        return ip;

    }

    /**
     * The Timer fires on its own background thread. Posting through handlerJob, which was created
     * with the activity, moves the AsyncTask starts onto the UI thread, where AsyncTask expects
     * them.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handlerJob.post(new Runnable() {
                    public void run() {

                        // THREAD_POOL_EXECUTOR lets these three jobs run in parallel rather than
                        // one after another. The keys are read when the task fires, so a new POS
                        // key is sent from the next sync on.
                        new SubDownLoad(context, db.getDisplay().displayMasterKey, db.getDisplay().displayKey, "admin", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        // Both overridden callbacks are empty, so the image download finishes
                        // without a visible result here.
                        new Images_Download(context, true) {
                            @Override
                            public void onPost() {

                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        // Started with the same executor, so it runs beside the other two jobs.
                        new DownLoadPOSTerminalChanges(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        };
    }

    /**
     * Does nothing when no timer exists, so calling it before startTimer is harmless.
     */
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // The first sync runs 20000 ms after start, then every 60000 ms. For example, a start at 0
        // s gives runs at 20 s, 80 s and 140 s.
        timer.schedule(timerTask, 20000, 60 * 1000);
    }


    /**
     * Passes the keys and flags unchanged to DownloadProduct and leaves all three callbacks empty,
     * so results and failures are ignored here.
     */
    private class SubDownLoad extends DownloadProduct {
        public SubDownLoad(Context context, String appKey, String displayKey, String userName, Boolean isAutoDownload) {
            super(context, appKey, displayKey, userName, isAutoDownload);
        }

        @Override
        public void finishDownload() {

        }

        @Override
        public void somthingWentWrong() {

        }

        @Override
        public void error() {

        }

    }

    public void uploadIP(String ip) {
        Calendar c = Calendar.getInstance();
        // Locale.US keeps the digits in ASCII whatever the device language. The time itself is the
        // device's local time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = df.format(c.getTime());

        // Reads the keys and ID from the stored display each call, and passes "2" as given.
        new UploadIP(context, db.getDisplay().displayMasterKey, "2", db.getDisplay().displayKey, db.getDisplay().displyaID, ip, formattedDate) {
            @Override
            public void sucses() {

            }

            @Override
            public void error() {

            }
        }.execute();
    }

    public void sampleMethod() {
    }

    public void selectFirstLoadFragment() {
        Display display = db.getDisplay();
        // Only a stored display of loyalty type opens the identify page; a null display or any
        // other type falls back to CustomerDisplay.
        if (display != null) {
            if (display.displayType == Utility.LOYALTY) {
                Fragment fragment = new CustomerIdintifyPage();
                loardFragment(fragment);
            } else {

                Fragment fragment = new CustomerDisplay();
                loardFragment(fragment);
            }
        } else {
            Fragment fragment = new CustomerDisplay();
            loardFragment(fragment);
        }
    }

    public void loardFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in container_body before adding the new one.
        transaction.replace(R.id.container_body, fragment);
        transaction.commit();
    }

}
