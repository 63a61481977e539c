/*
 * Stores and reads one boolean flag in a private shared-preferences file, through two static
 * helpers that share the file name and key constants, so a value saved by one is the value read
 * back by the other.
 */
package com.mx01.control.service;

import android.content.Context;
import android.content.SharedPreferences;

public class SpService {
    private static final  String FILE_NAME="ralvifen_share_data";
    public static  final  String IS_FIRST_GO_SCENE_KEY ="isFirstGoScene";
    public static void  saveIsFirstGoSceneFlag(Context context,boolean flag){
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_FIRST_GO_SCENE_KEY,flag);
        editor.apply();
    }

    public static boolean getIsFirstGoSceneFlag(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        // Returns false when the flag has never been saved.
        boolean isFirst = sp.getBoolean(IS_FIRST_GO_SCENE_KEY,false);
        return  isFirst;
    }
}
