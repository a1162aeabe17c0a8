package com.dranetia.customerdisplay.utill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;

import java.io.File;
import java.io.FileInputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

public class Utility {

    // loyalty_display of the registered display
    public static final int LOYALTY = 1;

    // new_customer of the downloaded rewards
    public static final int OLD_CUSTOMER = 0;

    // cutomer_data_send of a redeem
    public static final int SEND_CUSTOMER = 1;
    public static final int NOT_SEND_CUSTOMER = 0;

    // is_enable of table_images: a reward image the server enabled, a background, a product image
    public static final int ENABLE_REWARD_IMAGE = 1;
    public static final int BG_IMAGE = 2;
    public static final int PRODUCT_IMAGE = 3;

    /**
     * The diagonal of the screen, e.g. 10.1 for a ten-inch tablet.
     */
    public static double getScreenSizeInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        return Math.round(Math.sqrt(x * x + y * y) * 10) / 10.0;
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Parses with the default locale's number format. Any failure, including null input, returns 0
     * so the row still renders.
     */
    public static double getNumuricString(String v) {
        NumberFormat format = NumberFormat.getInstance();
        try {
            return format.parse(v).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The folder that the downloaded images are kept in; it is made when missing.
     */
    public static String Create_ICON_DIR(Context context) {
        File dir = new File(context.getFilesDir(), "icons");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static Bitmap getBitmap(String path) {

        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. For example, a
            // 1000x1000 image takes about 2 MB rather than 4 MB.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Joins the items with commas, e.g. "Coffee, Cake".
     */
    public static String getCommasepString(List<String> list) {
        return TextUtils.join(", ", list);
    }
}
