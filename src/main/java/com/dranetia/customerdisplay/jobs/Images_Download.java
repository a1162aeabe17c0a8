/*
 * Downloads every icon listed in the local database into the icon directory, off the UI thread,
 * then hands control to the subclass. doInBackground runs download, which for each ImageIcon
 * copies the bytes at its url into a file named by its image field and then records that image
 * through DBHelper. onPostExecute then calls the abstract onPost on the UI thread.
 */
package com.dranetia.customerdisplay.jobs;

import android.content.Context;
import android.os.AsyncTask;

import com.dranetia.customerdisplay.model.ImageIcon;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.Utility;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public abstract class Images_Download extends AsyncTask<String, String, Void> {
    Context context;
    DBHelper database;
    /**
     * Path of the file currently being written; it is reassigned for each icon in the loop.
     */
    String pth;
    Boolean isAuto;

    public Images_Download(Context context, Boolean isAuto){
        this.context = context;
        this.isAuto = isAuto;
        System.out.println("ddddggggjjjj Trial_Images_Download constructor ");
        database = new DBHelper(context);
    }
    @Override
    protected Void doInBackground(String... param) {
        System.out.println("ddddggggjjjj Trial_Images_Download doInBackground ");
        download();
        return null;
    }

    public void download(){
        List<ImageIcon> iconList = database.getIconList();

        // A failure on one icon is caught inside the loop, so the remaining icons are still tried.
        for(ImageIcon icon : iconList){

            String url = icon.url;
            String image = icon.image;

            pth = Utility.Create_ICON_DIR(context)+"/" + image;

            try {
                URL myFileUrl = new URL(url);
                URLConnection conexion = myFileUrl.openConnection();
                conexion.connect();
                // Both streams are closed whether or not the copy completes.
                try (InputStream input = new BufferedInputStream(myFileUrl.openStream());
                     OutputStream output = new FileOutputStream(pth)) {

                    // The copy moves 1024-byte chunks, and write uses count so a short final read
                    // writes only the bytes actually read.
                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }
                // This runs only when the copy finished without an exception, so a failed download
                // leaves its image unrecorded.
                database.updateProductImg(image);
            } catch (Exception e) {
                System.out.println("ttttt download error"+e.getMessage());

            }
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        System.out.println("ddddggggjjjj Trial_Images_Download onPostExecute ");
        onPost();
        super.onPostExecute(aVoid);
    }

    public abstract void onPost();
}
