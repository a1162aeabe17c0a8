/*
 * Stores two boolean flags in the app's default SharedPreferences, each with a static getter and
 * setter keyed by a private constant. The getters return false when a flag has never been written,
 * and the setters overwrite any earlier value.
 */
package com.dranetia.customerdisplay.utill;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPref {

    private static final String MAIN_BACKGROUND_IMAGE = "main_background_image";
    private static final String NEXT_REWARD_IMAGE = "next_reward_image";

    public static Boolean getMainBackgroundStatus(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(MAIN_BACKGROUND_IMAGE, false);

    }

    /**
     * status must be non-null, because it is unboxed for putBoolean.
     */
    public static void setMainBackgroundStatus(Context context, Boolean status){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(MAIN_BACKGROUND_IMAGE, status); // value to store
        // apply writes to disk asynchronously, but the in-memory value the getters read changes at
        // once.
        editor.apply();
    }

    public static Boolean getRewardImageStatus(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(NEXT_REWARD_IMAGE, false);

    }

    public static void setRewardImageStatus(Context context, Boolean status){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(NEXT_REWARD_IMAGE, status); // value to store
        editor.apply();
    }
}
