/*
 * Sends a reward redemption for the current check-in to the server and applies the result locally.
 * onPreExecute calls onPre. doInBackground reads the display keys and the stored check-in from
 * DBHelper and posts the form through ServiceHandler. onPostExecute parses the reply on the UI
 * thread. On Status 1 it deletes the earned rewards for table_id, optionally saves the customer,
 * and calls success. Any other status calls error with the server message, and a null reply or a
 * parse failure calls somthingWentWrong.
 */
package com.dranetia.customerdisplay.jobs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.dranetia.customerdisplay.API;
import com.dranetia.customerdisplay.model.Checkins;
import com.dranetia.customerdisplay.model.Customer;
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

public abstract class RedeemRewards extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * doInBackground sets unique_id and onPostExecute reads it again to build the Customer;
     * AsyncTask finishes the first before starting the second.
     */
    private String rewardId,  unique_id;
    private int sendCustomer;
    private String fName;
    private String lName;
    private String dob;
    private String email;
    private String phoneNumber;
    private DBHelper dbHelper;
    private String table_id ;


    public RedeemRewards(Context context, String rewardId, String table_id, int sendCustomer, String fName, String lName, String dob, String email, String phoneNumber){
        this.context = context;
        this.rewardId = rewardId;
        this.sendCustomer = sendCustomer;
        this.fName = fName;
        this.lName = lName;
        this.dob = dob;
        this.email = email;
        this.table_id = table_id;
        this.phoneNumber = phoneNumber;
        dbHelper = new DBHelper(context);
    }

    /**
     * Leaves fName, lName, dob, email and phoneNumber null; those values are only sent and saved
     * when sendCustomer equals Utility.SEND_CUSTOMER.
     */
    public RedeemRewards(Context context, String rewardId, String table_id, int sendCustomer){
        this.context = context;
        this.rewardId = rewardId;
        this.sendCustomer = sendCustomer;
        this.table_id = table_id;
        dbHelper = new DBHelper(context);
    }

    @Override
    protected String doInBackground(String... urls) {
        // Empty defaults keep every request value non-null when no display or check-in is stored.
        unique_id = "";
        String displayKey = "";
        String displayMasterKey = "";
        String phone_number = "";


        Display display = dbHelper.getDisplay();
        Checkins checkins = dbHelper.getAllCheckins();

        if (display != null){
            displayKey = display.displayKey;
            displayMasterKey = display.displayMasterKey;
        }

        if (checkins != null){
            unique_id = checkins.customerUniqId;
            phone_number = checkins.phone_number;
        }

        String customerPhoneChange;

        // Example: a stored phone of 123 and an entered 123 give "0"; a different number, or a
        // null phoneNumber from the short constructor, gives "1".
        if (phone_number.equals(phoneNumber))
            customerPhoneChange = "0";
        else
            customerPhoneChange = "1";

        Date date = new Date();
        // Locale.US keeps the digits ASCII whatever the device locale, and HH gives a 24-hour
        // clock.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        System.out.println(dateFormat.format(date));

        HashMap<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("action", "REDEEM_REWARD");
        nameValuePairs.put("display_key", displayKey);
        nameValuePairs.put("master_key", displayMasterKey);
        nameValuePairs.put("unique_id", unique_id);
        nameValuePairs.put("device_date_time", dateFormat.format(date));
        nameValuePairs.put("reward_id", rewardId);
        nameValuePairs.put("table_id", table_id);
        nameValuePairs.put("customer_old_phone_number", phone_number);
        // sendCustomer is sent as its decimal string, so 1 becomes "1".
        nameValuePairs.put("cutomer_data_send", ""+sendCustomer);

        if (sendCustomer == Utility.SEND_CUSTOMER){
            nameValuePairs.put("first_name", fName);
            nameValuePairs.put("last_name", lName);
            nameValuePairs.put("email_address", email);
            nameValuePairs.put("birthday", dob);
            nameValuePairs.put("phone_number", phoneNumber);
            nameValuePairs.put("customer_phone_change", customerPhoneChange);

        }


        System.out.println("shshjshjshj " + displayKey + " " + displayMasterKey + " " + unique_id + " " + phone_number + " " + phoneNumber + " " + customerPhoneChange);

        ServiceHandler serviceHandler = new ServiceHandler(context);
        // The raw reply string is returned; onPostExecute treats null as a failed request.
        return serviceHandler.makeHttpRequest(API.downloadRewards, ServiceHandler.POST, nameValuePairs);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onPre();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        System.out.println("shshjshjshj " + s);
        if (s != null){
            try {
                // The expected shape is {"result":{"Status":1}}. On other statuses the message is
                // read from the top-level "error" key, not from result, and a missing key throws
                // into the catch below.
                JSONObject object = new JSONObject(s);
                JSONObject result = object.getJSONObject("result");
                int status = result.getInt("Status");
                if (status == 1) {
                    // Earned rewards for this table are removed only after the server confirms the
                    // redemption.
                    dbHelper.deleteEarnedRewards(table_id);
                    if (sendCustomer == Utility.SEND_CUSTOMER){
                        // The saved record takes unique_id from the check-in read in
                        // doInBackground; phoneNumber is not stored because Customer has no phone
                        // field.
                        Customer customer = new Customer();
                        customer.cusUniqueId = unique_id;
                        customer.f_name = fName;
                        customer.l_name = lName;
                        customer.email = email;
                        customer.dob = dob;
                        dbHelper.insertCustomerData(customer);
                    }
                    success();
                } else {
                    String msg = object.getString("error");
                    error(msg);
                }
            }catch (Exception e){
                e.printStackTrace();
                somthingWentWrong();
            }
        } else {
            somthingWentWrong();
        }
    }

    /**
     * These run on the UI thread: onPre before the request, then onPostExecute chooses among
     * success, error and somthingWentWrong.
     */
    public abstract void onPre();
    public abstract void success();
    public abstract void somthingWentWrong();
    public abstract void error(String errormsg);
}
