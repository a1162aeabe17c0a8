/*
 * Sends a CHECK_CUSTOMER request for one phone number and picks a callback from the reply on the
 * UI thread. The constructor opens the DBHelper. doInBackground reads the stored Display for its
 * keys, stamps the device time and posts the form. onPostExecute parses the nested result object.
 */
package com.dranetia.customerdisplay.jobs;

import android.content.Context;
import android.os.AsyncTask;

import com.dranetia.customerdisplay.API;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.ServiceHandler;
import com.dranetia.customerdisplay.utill.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Looks up a customer by phone number and reports the name through setName, or newCustomer for a
 * number the server does not know yet. Every failure path calls error.
 */
public abstract class CheckCustomer extends AsyncTask<String, Void, String> {

    private String phoneNumber;
    private DBHelper dbHelper;
    private Context context;

    public CheckCustomer(Context context, String phoneNumber){
        this.context = context;
        this.phoneNumber = phoneNumber;
        // The helper is created on the calling thread but first read in doInBackground.
        dbHelper = new DBHelper(context);
    }

    @Override
    protected String doInBackground(String... strings) {

        // When getDisplay returns null, display_key and master_key go out as empty strings and the
        // request is still sent.
        String displayKey = "";
        String masterKey = "";

        Display dp = dbHelper.getDisplay();
        if (dp != null) {
            displayKey = dp.displayKey;
            masterKey = dp.displayMasterKey;
        }

        // Locale.US keeps ASCII digits and the 24-hour HH field whatever the device locale is.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date dateobj = new Date();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "CHECK_CUSTOMER");
        params.put("display_key",displayKey );
        params.put("master_key", masterKey);
        params.put("phone_number",phoneNumber);
        params.put("device_date_time",df.format(dateobj));

        // Shares the API.downloadRewards endpoint with DownLoadReawards; the form differs only in
        // its action value.
        return new ServiceHandler(context).makeHttpRequest(API.downloadRewards, ServiceHandler.POST, params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        System.out.println("Check_cus____ "+result);
        if (result != null){
            try{
                JSONObject profile = new JSONObject(result).getJSONObject("result");
                // Status 1 needs new_customer; an old customer also needs customer_data,
                // first_name and last_name. Any missing key throws and is routed to error below.
                if (profile.getInt("Status") == 1){

                    // Any new_customer value other than Utility.OLD_CUSTOMER counts as new, and
                    // customer_data is then never read.
                    if (profile.getInt("new_customer") != Utility.OLD_CUSTOMER) {
                        newCustomer();
                        return;
                    }

                    JSONObject data = profile.getJSONObject("customer_data");
                    String fName = data.getString("first_name");
                    String lName = data.getString("last_name");

                    setName(fName, lName);
                }else{
                    error();
                }
            }catch (Exception e){
                error();
            }
        }else{
            error();
        }
    }

    /**
     * Receives first_name and last_name as sent; unlike DownLoadReawards, nothing here is
     * URL-decoded.
     */
    public abstract void setName(String fName, String lName);
    public abstract void error();
    public abstract void newCustomer();
}
