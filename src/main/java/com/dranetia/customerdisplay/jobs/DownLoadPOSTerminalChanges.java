/*
 * Polls the server for a changed POS key for this display and, when one is offered, stores it and
 * acknowledges it. The constructor reads the display key once. doInBackground posts a DOWNLOAD
 * request with that key. onPostExecute proceeds only when result.Status and pos_key_change are
 * both 1: it saves new_pos_key through updateNewAppKey, then sends a CONFIRM request with the same
 * device_key and the returned request_id. There are no callbacks, and a null reply or any other
 * status ends without further action.
 */
package com.dranetia.customerdisplay.jobs;

import android.content.Context;
import android.os.AsyncTask;

import com.dranetia.customerdisplay.API;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.ServiceHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *     This class  Used for Download Pos terminal changes
 */
public class DownLoadPOSTerminalChanges extends AsyncTask<String, Void, String> {


    private DBHelper database;
    private Context context;
    private String tabKey = "";


    public DownLoadPOSTerminalChanges(Context context) {
        this.context = context;
        database = new DBHelper(context);
        Display  dp = database.getDisplay();
        // Needs a stored Display. Its displayKey is captured here once and used for both the
        // DOWNLOAD and the CONFIRM request.
        tabKey = dp.displayKey;
    }

    @Override
    protected String doInBackground(String... strings) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action","DOWNLOAD");
        params.put("device_key",tabKey);
        String result = new ServiceHandler(context).makeHttpRequest(API.download_pos_terminal_changes, ServiceHandler.POST, params);
        System.out.println("__DownLoadPOSTerminalChanges__ params action="+params.get("action"));
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        System.out.println("___DownLoadPOSTerminalChanges___ "+result);
        if (result != null){
            try {
        JSONObject main = new JSONObject(result);
        JSONObject profile = main.getJSONObject("result");

            if (profile.getInt("Status") == 1){
                if(profile.getInt("pos_key_change") == 1){

                    String appKey =  profile.getString("new_pos_key");
                    String requestId = profile.getString("request_id");
                   // CONFIRM is sent only when updateNewAppKey reports success, so the server is
                   // not acknowledged for a key the device did not store.
                   boolean insert = database.updateNewAppKey(appKey);
                   if(insert){
                       String url =   API.download_pos_terminal_changes;
                       HashMap<String, String> params = new HashMap<>();
                       params.put("device_key", tabKey);
                       params.put("action", "CONFIRM");
                       params.put("request_id", requestId);
                       // The confirmation runs as a separate task on the thread pool without a
                       // progress dialog; its reply is only printed.
                       new CommonJob(context, url, params, ServiceHandler.POST, false) {

                           @Override
                           public void response(String result) {
                               System.out.println("___DownLoadPOSTerminalChanges___ confirm "+result);
                           }
                       }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                   }
                }
            }
        } catch (JSONException e) {
        e.printStackTrace();
    }

        }
    }
}
