/*
 * Sends one string to a host over TCP port 50505 in the background and reports whether it went
 * out. doInBackground takes the host from strings[0] and the text from strings[1], writes the
 * text, and returns it. Any exception closes the socket and returns null.
 */
package com.dranetia.customerdisplay.utill;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.net.Socket;

public abstract class Task extends AsyncTask<String, Void, String> {


    Socket socket;
    DataOutputStream dos;
    String ip;
    String email;

    public abstract boolean isSucces(boolean issucces);

    @Override
    protected String doInBackground(String... strings) {
        // execute needs at least two arguments; with fewer, this line throws outside the try.
        ip = strings[0];
        email = strings[1];
        System.out.println("rrrr  " + email+" "+ip);

        try {
            socket = new Socket(ip, 50505);
            dos = new DataOutputStream(socket.getOutputStream());
            // writeUTF sends a two-byte length and then modified UTF-8, so the peer must read with
            // readUTF. Text over 65535 encoded bytes throws, which is caught below.
            dos.writeUTF(email);
            dos.close();
            socket.close();
            System.out.println("fdfd " + email);
            return email;
        } catch (Exception e) {
            System.out.println("fdfd " + e);
            try {
                if (socket != null)
                    socket.close();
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
