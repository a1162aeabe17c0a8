/*
 * Posts the display's network address and keys to the server in the background and reports the
 * outcome through two callbacks. The constructor only stores the values. doInBackground builds the
 * UPLOAD_DATA form and sends it through ServiceHandler, and onPostExecute reads result.Status from
 * the JSON reply on the UI thread.
 */
package com.dranetia.customerdisplay.jobs;

import android.content.Context;
import android.os.AsyncTask;

import com.dranetia.customerdisplay.API;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.ServiceHandler;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class UploadIP extends AsyncTask<String, Void, String>
{
    public String master_key, app_type, display_key, display_id, network_ip, change_datetime;
    public Context context;
    public DBHelper dbHelper;

    public UploadIP(Context context, String master_key, String app_type, String display_key, String display_id, String network_ip, String change_datetime)
    {
        this.context = context;
        this.master_key = master_key;
        this.app_type = app_type;
        this.display_key = display_key;
        this.display_id = display_id;
        this.network_ip = network_ip;
        this.change_datetime = change_datetime;
    }

    @Override
    protected String doInBackground(String... strings)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "UPLOAD_DATA");
        params.put("master_key", master_key);
        params.put("app_type", app_type);
        params.put("display_key", display_key);
        params.put("display_id", display_id);
        params.put("network_ip", network_ip);
        params.put("change_datetime", change_datetime);
        dbHelper = new DBHelper(context);

        ServiceHandler serviceHandler = new ServiceHandler(context);
        return serviceHandler.makeHttpRequest(API.IP_UPLOAD, ServiceHandler.POST, params);
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);

        // A null reply calls neither callback, so the caller gets no notice in that case.
        if(s!=null)
        {
            try
            {
                // The reply must look like {"result":{"Status":n}}; a missing key or malformed
                // JSON lands in the catch, which calls error.
                JSONObject object = new JSONObject(s);
                JSONObject result = object.getJSONObject("result");
                int status = result.getInt("Status");

                // Status 1 calls sucses and 0 calls error; any other value, such as 2, calls
                // neither.
                if(status==1)
                {
                    sucses();
                }
                else if(status==0)
                {
                    error();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                error();
            }

        }
    }

    public abstract void sucses();
    public abstract void error();
}
