/*
 * Registers this device as a customer display by posting a verification code and device details
 * with action DISPLAY_AUTHENTICATE, then hands the reply to a subclass on the UI thread. The
 * constructor only stores the values. doInBackground builds the form and posts it. onPostExecute
 * reads the nested result object and picks one of three abstract callbacks.
 */
package com.dranetia.customerdisplay.jobs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dranetia.customerdisplay.API;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.ServiceHandler;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class CDisplayRegistration  extends AsyncTask<String, Void, String> {

    private ProgressDialog pDialog;
    protected Context context;
    public String varifykey;
    public String android_id;
    public String os_model;
    public String os_version;
    public String product_model;
    public String product_brand;
    public String product_name;
    /**
     * Sent as app_type; it stays "2" unless a caller assigns this public field before execute.
     */
    public String appType = "2";
    public String screen_size   = "";
    public DBHelper dbHelper;

    public CDisplayRegistration(Context context, String varifycode, String android_id, String os_model, String os_version, String product_model,
                                String product_brand, String product_name, String screen_size) {
        this.context = context;
        this.varifykey = varifycode;
        this.android_id = android_id;
        this.os_model = os_model;
        this.os_version = os_version;
        this.product_model = product_model;
        this.product_brand = product_brand;
        this.product_name = product_name;
        this.screen_size = screen_size;
    }


    @Override
    protected String doInBackground(String... string) {
        // The map is built when the task runs, so public fields changed after construction but
        // before execute are what get sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "DISPLAY_AUTHENTICATE");
        params.put("verification_code", varifykey);
        params.put("app_type", appType);
        params.put("android_id", android_id);
        params.put("os_model", os_model);
        params.put("os_version", os_version);
        params.put("product_model",product_model);
        params.put("product_brand",product_brand);
        params.put("product_name",product_name);
        params.put("screen_size",screen_size);
        dbHelper = new DBHelper(context);
        return new ServiceHandler(context).makeHttpRequest(API.registerCustomerDisplay, ServiceHandler.POST, params);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        System.out.println("apsjapsjao "+result);
        // A null result (the server could not be reached) ends in somthingWentWrong.
        if (result != null) {
            try {
                // A body that is not JSON, or that lacks result or Status, throws here and ends in
                // somthingWentWrong, not error.
                JSONObject profile = new JSONObject(result).getJSONObject("result");
                if (profile.getInt("Status") == 1) {
                    Display display = new Display();
                    display.displayKey = profile.getString("display_key");
                    display.displyaID = profile.getString("display_id");
                    display.displayMasterKey = profile.getString("master_key");
                    // A missing display_key, display_id, master_key or loyalty_display throws
                    // before loginauth, so loginauth only ever receives a Display with all four
                    // fields set.
                    display.displayType = profile.getInt("loyalty_display");
                    loginauth(display);
                } else {
                    // A well-formed reply whose Status is anything but 1, for example 0, goes to
                    // error, kept apart from the network and parse failures handled below.
                    error();
                }
            } catch (Exception e) {
                somthingWentWrong();
                e.printStackTrace();
            }
        } else {
            somthingWentWrong();
        }
    }

    public abstract void error();

    public abstract void loginauth(Display d);

    public abstract void somthingWentWrong();
}
