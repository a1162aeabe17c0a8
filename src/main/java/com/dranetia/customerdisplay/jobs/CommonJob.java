/*
 * Posts a caller-supplied form to a caller-supplied URL off the UI thread, then passes the raw
 * reply to the subclass's response on the UI thread. When isNotBackground is true, a
 * non-cancelable ProgressDialog is shown in onPreExecute and dismissed in onPostExecute before
 * response runs.
 */
package com.dranetia.customerdisplay.jobs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;

import com.dranetia.customerdisplay.utill.ServiceHandler;

import java.util.HashMap;

/**
 * This Class  defines interface which can be used globally  to perform server operations
 */
public abstract class CommonJob extends AsyncTask<String, String, String> {
    private ProgressDialog pDialog;
    boolean isNotBackground = false;
    Context context;

    int method = -1;
    /**
     * Read only when doInBackground runs, so entries added to this public map after construction
     * but before execute are still sent.
     */
    public HashMap<String, String> params;
    String url = "";

    public CommonJob(Context context, String url, HashMap<String, String> params, int method, boolean isNotBackground) {
        this.context = context;
        this.params = params;
        this.method = method;
        this.url = url;
        this.isNotBackground = isNotBackground;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (isNotBackground) {
            pDialog = new ProgressDialog(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            pDialog.setIndeterminate(false);

            // With back presses unable to close it, only the dismiss in onPostExecute removes the
            // dialog.
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... string) {
        return new ServiceHandler(context).makeHttpRequest(url, ServiceHandler.POST, params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // pDialog is created only when isNotBackground is true, so this check must match the one in
        // onPreExecute.
        if (isNotBackground) {
            pDialog.dismiss();
        }

        // Called for every reply, including null, so each subclass must handle a null result
        // itself.
        response(result);
    }

    public abstract void response(String result);

}
