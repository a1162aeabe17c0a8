package com.dranetia.customerdisplay.utill;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.net.Socket;

public abstract class Task extends AsyncTask<String, Void, String> {


    Socket s;
    DataOutputStream dos;
    String ip;
    String email;

    public abstract boolean isSucces(boolean issucces);

    @Override
    protected String doInBackground(String... strings) {
        ip = strings[0];
        email = strings[1];
        System.out.println("rrrr  " + email+" "+ip);

        try {
            s = new Socket(ip, 50505);
            dos = new DataOutputStream(s.getOutputStream());
            dos.writeUTF(email);
            dos.close();
            s.close();
            System.out.println("fdfd " + email);
            return email;
        } catch (Exception e) {
            System.out.println("fdfd " + e);
            try {
                if (s != null)
                    s.close();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * The outcome reaches isSucces on the UI thread, once the send has finished.
     */
    @Override
    protected void onPostExecute(String result) {
        isSucces(result != null);
    }
}
