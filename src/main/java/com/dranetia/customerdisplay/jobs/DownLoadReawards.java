/*
 * Fetches one phone number's loyalty state with a DOWNLOAD_REWARDS request and copies it into the
 * local database before notifying the subclass. doInBackground signs the request with the stored
 * display and master keys and the device time. When result.Status is 1, onPostExecute stores the
 * customer profile for a returning customer, then the upcoming rewards and check-in progress, then
 * the earned but unredeemed rewards, and finally calls success. A non-1 status calls error. A null
 * reply, or any exception part-way through, calls somthingWentWrong, and rows inserted before the
 * failure remain.
 */
package com.dranetia.customerdisplay.jobs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.dranetia.customerdisplay.API;
import com.dranetia.customerdisplay.model.Checkins;
import com.dranetia.customerdisplay.model.Customer;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.model.Rewards;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.ServiceHandler;
import com.dranetia.customerdisplay.utill.Utility;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DownLoadReawards extends AsyncTask<String, Void, String>{

    /**
     * The annotation only silences lint's warning about an AsyncTask holding a Context; the
     * reference is still kept for the task's lifetime.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String phoneNumber;
    private DBHelper dbHelper;

    public DownLoadReawards(Context context, String phoneNumber){
        this.context = context;
        this.phoneNumber = phoneNumber;
        dbHelper = new DBHelper(context);
    }

    @Override
    protected String doInBackground(String... strings) {

        // Empty keys are sent when no Display is stored yet, and the request still goes out.
        String displayKey = "";
        String masterKey = "";

        Display dp = dbHelper.getDisplay();
        if (dp != null) {
            displayKey = dp.displayKey;
            masterKey = dp.displayMasterKey;
        }

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date dateobj = new Date();
        System.out.println(df.format(dateobj));

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "DOWNLOAD_REWARDS");
        params.put("display_key",displayKey );
        params.put("master_key", masterKey);
        params.put("phone_number",phoneNumber);
        params.put("device_date_time",df.format(dateobj));

        System.out.println("kalakalakal phoneNumber : "+phoneNumber+" date :  "+ df.format(dateobj)+" "+API.downloadRewards);

        String result = new ServiceHandler(context).makeHttpRequest(API.downloadRewards, ServiceHandler.POST, params);

        System.out.println("kalakalakal "+result);

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        if (result != null){
            try{

                JSONObject profile = new JSONObject(result).getJSONObject("result");
                if (profile.getInt("Status") == 1){

                    int newCustomer = profile.getInt("new_customer");
                    // Required for every Status 1 reply, new or returning, because both check-in
                    // branches below store it.
                    String cusUniqueId = profile.getString("customer_unique_id");
                    // Only a returning customer has customer_data to read; for any other
                    // new_customer value, no Customer row is written.
                    if (newCustomer ==Utility.OLD_CUSTOMER){
                        // Customer Data
                        Customer customer = new Customer();
                        JSONObject customerData = profile.getJSONObject("customer_data");
                        // URLDecoder turns %XX escapes, read as UTF-8 bytes, into characters and
                        // '+' into a space, so "a%20b+c" becomes "a b c".
                        customer.cusUniqueId = URLDecoder.decode(cusUniqueId, "UTF-8");
                        customer.f_name = URLDecoder.decode(customerData.getString("first_name"),"UTF-8");
                        customer.l_name = URLDecoder.decode(customerData.getString("last_name"),"UTF-8");
                        customer.email = URLDecoder.decode(customerData.getString("email_address"),"UTF-8");
                        customer.dob = URLDecoder.decode(customerData.getString("birthday"),"UTF-8");

                        dbHelper.insertCustomerData(customer);
                    }

                    // Rewards
                    JSONObject nextRewardData = profile.getJSONObject("next_rewards_data");
                    int nextRewardsCount = nextRewardData.getInt("next_rewards_count");
                    // When next_rewards_count is 0, the next_rewards array is not read, and the
                    // check-in row carries only the current visit count, leaving need_checkins and
                    // checkin_msg unset.
                    if (nextRewardsCount > 0){
                        JSONArray array = nextRewardData.getJSONArray("next_rewards");
                        // The server's count sets the bound: a count of 3 reads entries 0 to 2,
                        // and an array shorter than the count throws, which ends in
                        // somthingWentWrong.
                        for (int i=0;i<nextRewardsCount; i++){

                            Rewards rewards = new Rewards();
                            JSONObject rewardsData = array.getJSONObject(i);
                            rewards.code = URLDecoder.decode(rewardsData.getString("reward_id"),"UTF-8");
                            rewards.name = URLDecoder.decode(rewardsData.getString("reward_name"),"UTF-8");
                            rewards.visitCount = rewardsData.getInt("visit_count");
                            dbHelper.insertNextRewards(rewards);
                        }

                        // Checkin details
                        Checkins checkins = new Checkins();
                        checkins.need_checkins = nextRewardData.getInt("next_reward_required_visit_count");
                        checkins.already_checkins = nextRewardData.getInt("next_reward_current_visit_count");
                        // Unlike the other text fields, this uses the single-argument
                        // URLDecoder.decode, which decodes with the platform default charset.
                        checkins.checkin_msg = URLDecoder.decode(nextRewardData.getString("next_reward_title"));
                        checkins.phone_number = phoneNumber;
                        // Keeps the raw new_customer value, so the stored check-in row tells new
                        // and returning customers apart.
                        checkins.customerStatus = newCustomer;
                        checkins.customerUniqId =URLDecoder.decode(cusUniqueId, "UTF-8");
                        dbHelper.insertCheckinsDetails(checkins);
                    }else{
                        // Checkin details
                        Checkins checkins = new Checkins();
                        checkins.already_checkins = nextRewardData.getInt("next_reward_current_visit_count");
                        checkins.phone_number = phoneNumber;
                        checkins.customerStatus = newCustomer;
                        checkins.customerUniqId = URLDecoder.decode(cusUniqueId, "UTF-8");
                        dbHelper.insertCheckinsDetails(checkins);
                    }

                    // Earned rewards
                    int earnedRewardsCount = profile.getInt("pending_redeemable_rewards_count");
                    if (earnedRewardsCount > 0){
                        JSONArray array = profile.getJSONArray("pending_redeemable_rewards_data");
                        for (int i=0;i<earnedRewardsCount; i++){
                            Rewards rewards = new Rewards();
                            JSONObject rewardsData = array.getJSONObject(i);
                            rewards.code = URLDecoder.decode(rewardsData.getString("reward_id"),"UTF-8");
                            rewards.name = URLDecoder.decode(rewardsData.getString("reward_name"),"UTF-8");
                            // Earned rewards also store table_id, which the upcoming-reward rows
                            // above do not set.
                            rewards.table_id = URLDecoder.decode(rewardsData.getString("table_id"),"UTF-8");
                            rewards.visitCount = rewardsData.getInt("visit_count");
                            dbHelper.insertEarnedRewards(rewards);
                        }
                    }

                    // Runs only after every insert above has completed, so the database already
                    // holds this customer's rows when the subclass is told.
                    success();
                }else {
                    error();
                }
            }catch (Exception e){
                e.printStackTrace();
                // Also reached for a malformed %-escape, since URLDecoder throws
                // IllegalArgumentException and the catch takes any Exception.
                somthingWentWrong();
            }
        }else{
            somthingWentWrong();
        }
    }

    public abstract void success();
    public abstract void error();
    public abstract void somthingWentWrong();
}
