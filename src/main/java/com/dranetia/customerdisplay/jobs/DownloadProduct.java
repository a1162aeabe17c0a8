/*
 * Downloads the customer display's media catalogue, records each image to fetch in the local
 * database, starts the image fetch and, for automatic runs, confirms to the server which items
 * were taken. doInBackground posts a download request with the app key and this display's key.
 * When result.Status is 1, onPostExecute reads the customer_display entries, and on automatic runs
 * also the loyalty offers and product images. Each handled item's id is appended to a
 * comma-separated list that is sent in the CONFIRM request. The subclass hears the outcome through
 * finishDownload, error or somthingWentWrong.
 */
package com.dranetia.customerdisplay.jobs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dranetia.customerdisplay.API;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.model.ImageIcon;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.ServiceHandler;
import com.dranetia.customerdisplay.utill.SharedPref;
import com.dranetia.customerdisplay.utill.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DownloadProduct extends AsyncTask<String, Void, String>
{

    private ProgressDialog pDialog;
    private String CurrentDate,CurrentTime;
    private Context context;
    private String appkey="";
    private String u_name="";
    private DBHelper db;
    private String remove_id_list;
    private String upload_tax_id_list = "";
    private String upload_cat_id_list = "";
    private String kot_notes_id_list = "";
    private String upload_kot_target_id_list = "";
    private String upload_sub_cat_id_list = "";
    private String invoice_table_list = "";
    private String add_on_list = "";
    private String product_images_list = "";
    /**
     * These three lists start empty, and an AsyncTask can execute only once, so each list holds
     * the ids from a single download.
     */
    private String display_list = "";
    private String loyalty_list = "";
    private String product_list = "";
    private String displayKey = "";
    /**
     * When true, loyalty offers and product images are parsed and the CONFIRM request may be sent;
     * when false, only displays are read and finishDownload may follow.
     */
    private Boolean isAuto = false;
    public String product_addon_img_download_url = "";
    private final String TAG = "DownloadNewProduct";
    public Boolean isAutoload;


    public DownloadProduct(Context context, String appkey,String displayKey,String userName,Boolean isAutoDownload) {
        this.context = context;
        this.appkey = appkey;
        this.u_name = userName;
        this.displayKey = displayKey;
        db = new DBHelper(context);
        this.isAuto = isAutoDownload;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "download");
        // This request sends the app key under key and the display key under other_device_key,
        // while the CONFIRM request below sends the display key under key.
        params.put("key", appkey);
        params.put("api_call_from", "CUSTOMER_DISPLAY");
        params.put("other_device_key", displayKey);

        return new ServiceHandler(context).makeHttpRequest(API.productDownloadUrl, ServiceHandler.POST, params);
    }


    @Override
    protected void onPostExecute(String result) {

        Log.d(TAG,"Array == result  "+result);

        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateobj = new Date();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
        DateFormat dft = new SimpleDateFormat("KK:mm a");
        Date datetime = new Date();

        CurrentDate = df.format(datetime);
        CurrentTime = dft.format(datetime);

        if(result!=null)
        {

            try{
                JSONObject main = new JSONObject(result);
                JSONObject profile=main.getJSONObject("result");

                // A non-numeric Status throws NumberFormatException and ends in somthingWentWrong;
                // any number other than 1 leaves onPostExecute with no callback.
                if(Integer.parseInt(profile.getString("Status"))==1){

                    // Both base URLs and all three counts are read before anything is stored, so a
                    // missing one stores nothing and calls somthingWentWrong.
                    String product_img_download_url  = profile.getString("product_img_download_url");
                    String loyalty_download_url  = profile.getString("loyalty_img_download_url");
                    int product_image_count  = profile.getInt("product_image_count");
                    int loyalty_offers_count = profile.getInt("loyalty_offers_count");
                    int customer_display_count = profile.getInt("customer_display_count");

                   /* Display Data*/
                    if(customer_display_count > 0){
                        JSONArray layoutArray = profile.getJSONArray("customer_display");
                        for (int layout = 0; layout < customer_display_count; layout++){

                                JSONObject displayData = new JSONObject(layoutArray.getString(layout));
                                ImageIcon ii = new ImageIcon();
                                Display dg = new Display();
                                int tableId = displayData.getInt("table_id");
                                String displayId = displayData.getString("display_id");
                                String displayName = displayData.getString("display_name");
                                String displayImageIP = displayData.getString("network_ip");
                                int isEnable = displayData.getInt("is_enable");
                                String displayImage = displayData.getString("background_image");

                                // Each display adds two rows: its background image through
                                // addDisplayBackgroundImage, and an ImageIcon tagged
                                // Utility.BG_IMAGE whose url is the loyalty image base, not the
                                // product one.
                                dg.backgroung_image = displayImage;
                                ii.code = displayId;
                                ii.iconId = displayImage;
                                ii.url = loyalty_download_url;
                                ii.is_enable = Utility.BG_IMAGE;
                            System.out.println("atdsdsd "+displayImage);

                                // Ids are joined with commas, so table ids 4, 9 and 12 give
                                // "4,9,12"; the loyalty and product lists below are built the same
                                // way.
                                if(display_list.length() > 0){
                                    display_list = display_list + "," + tableId;
                                }else {
                                    display_list = String.valueOf(tableId);
                                }

                                db.addDisplayBackgroundImage(dg);
                                db.addImages(ii);
                        }
                        // Set only after every display row is stored; an exception mid-loop skips
                        // it.
                        SharedPref.setMainBackgroundStatus(context, true);
                    }else {
                        // With zero displays, error is called but processing continues.
                        // Images_Download still starts, but error stays the only outcome of a
                        // manual download: finishDownload does not follow it.
                        error();
                    }

                    // On manual runs, parsing stops after the displays, so loyalty_list and
                    // product_images_list stay empty.
                    if (isAuto){

                        System.out.println("dpspdpspdpspd "+loyalty_offers_count);
                        /* Loyalty offer*/
                        if(loyalty_offers_count > 0){
                            JSONArray loyaltyArray = profile.getJSONArray("loyalty_offers_data");
                            for (int loyalty = 0; loyalty < loyalty_offers_count; loyalty++){

                                JSONObject loyaltyData = new JSONObject(loyaltyArray.getString(loyalty));
                                ImageIcon ii = new ImageIcon();
                                int tableId = loyaltyData.getInt("table_id");
                                String rewardId = loyaltyData.getString("reward_id");
                                String rewardName = loyaltyData.getString("reward_name");
                                int visitCount = loyaltyData.getInt("reward_visit_count");
                                int isEnable = loyaltyData.getInt("is_enable");
                                String rewardImage = loyaltyData.getString("reward_image");

                                ii.code = rewardId;
                                ii.iconId = rewardImage;
                                ii.url = loyalty_download_url;
                                // Loyalty images keep the server's is_enable flag, while display
                                // and product images store a fixed Utility type code in the same
                                // field.
                                ii.is_enable = isEnable;
                                ii.rewards_name = rewardName;
                                System.out.println("dpspdpspdpspd "+rewardImage);

                                if(loyalty_list.length() > 0){
                                    loyalty_list = loyalty_list + "," + tableId;
                                }else {
                                    loyalty_list = String.valueOf(tableId);
                                }

                                db.addImages(ii);
                            }
                            // Set only when at least one offer has been stored.
                            SharedPref.setRewardImageStatus(context, true);
                        }


                       /* Product Image For Customer Display */
                        if(product_image_count > 0){
                            JSONArray productImgArray = profile.getJSONArray("product_images");
                            Log.d(TAG,"Array == product_imgs  "+productImgArray.toString());
                            for (int prod = 0; prod < product_image_count; prod++){
                                JSONObject productImgData = new JSONObject(productImgArray.getString(prod));
                                ImageIcon ii = new ImageIcon();
                                int imageId = productImgData.getInt("image_id");
                                String productCode = productImgData.getString("product_code");
                                String imgName = productImgData.getString("image_name");

                                ii.code = productCode;
                                ii.iconId = imgName;
                                // Product images use product_img_download_url as their base,
                                // unlike the display and loyalty images.
                                ii.url = product_img_download_url;
                                ii.is_enable = Utility.PRODUCT_IMAGE;

                                // The list collects image_id values, not product codes, because
                                // the confirmation reports images by id.
                                if(product_images_list.length() > 0){
                                    product_images_list = product_images_list + "," + imageId;
                                }else {
                                    product_images_list = String.valueOf(imageId);
                                }
                                db.addImages(ii);
                            }
                        }
                    }


                    /* Download Background images and Reward images */
                    new Images_Download(context , false) {
                        @Override
                        public void onPost() {
                            // Images_Download runs in parallel with the confirmation.
                            // finishDownload fires from here only for manual downloads that had
                            // a display, after the images are fetched.
                            if (!DownloadProduct.this.isAuto && customer_display_count > 0){
                                DownloadProduct.this.finishDownload();
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    /* Confirm Download */
                    String url = API.downloadConform;
                    HashMap<String, String> data = new HashMap<>();
                    data.put("action", "CONFIRM");
                    data.put("key", displayKey);
                    // Always AUTO, because only automatic runs execute this request.
                    data.put("upload_list_type", "AUTO");
                    data.put("auto_customer_display_id", display_list);
                    data.put("auto_reward_id", loyalty_list);
                    data.put("image_ids", product_images_list);
                    CommonJob commonJob = new CommonJob(context, url, data, ServiceHandler.POST, false) {
                        @Override
                        public void response(String result) {
                            Log.d(TAG,"confrim ids "+result);
                            System.out.println("ttttttt comform "+result);
                        }
                    };

                    if (isAuto){
                        // One non-zero count is enough, so 0 product images, 2 offers and 0
                        // displays still confirm; three zero counts send nothing.
                        if (product_image_count > 0 || loyalty_offers_count > 0 || customer_display_count > 0) {
                            commonJob.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }


                }

            }catch (Exception e){
                // Rows added before the failure remain, and Images_Download is not started when
                // the exception comes before it.
                somthingWentWrong();
                e.printStackTrace();
                }
        }else{
            System.out.println("aalallal ");
            // A null reply calls error here, whereas the other tasks in this package report a null
            // reply through somthingWentWrong.
            error();
        }

        super.onPostExecute(result);

    }

    /**
     * Never called on automatic runs, so a subclass that started one with isAuto true must not
     * wait for it.
     */
    public abstract void finishDownload();
    public abstract void error();
    public abstract void somthingWentWrong();

}
