/*
 * Reads a text asset from an activity's asset folder into a UTF-8 string and uses it to load a
 * JSON asset whose app and ad-code keys are logged under the tag Unity.
 */
package com.teldanex;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * android 工具类
 */

public class Util {

    /**
     * Sizes the buffer from available() and fills it with a single read call before decoding it as
     * UTF-8. Any IOException from opening or reading is caught and turned into an empty string.
     */
    public static String GetAssetsTxtString(Activity activity, String assetsname) throws IOException {
        try {
            InputStream is = activity.getAssets().open(assetsname);
            int size = is.available();
            byte buffer[] = new byte[size];
            is.read(buffer, 0, size);
            is.close();
            return new String(buffer, "utf-8");
        } catch (IOException ex) {
            return "";
        }
    }

    /**
     * An empty string from a missing asset makes the JSONObject constructor throw. getString also
     * throws on any absent key. Every exception is only printed, so nothing is logged unless all
     * five keys are read.
     */
    public static void test(Activity activity) {

        try {

            String json = GetAssetsTxtString(activity, "toutiaoad.json");

            JSONObject js = new JSONObject(json);

            String appId = js.getString("appId");
            String appName = js.getString("appName");

            String codeRefreshShop = js.getString("codeRefreshShop");
            String codePVP = js.getString("codePVP");
            String codeDoubleBox = js.getString("codeDoubleBox");

            // Only the app id line is skipped when its value is empty.
            if (appId.length() > 0) {
                Log.i("Unity", "TTappid:" + appId);
            }
            Log.i("Unity", "TTappName:" + appName);

            Log.i("Unity", "TTadCodeRefreshShop:" + codeRefreshShop);
            Log.i("Unity", "TTadCodePVP:" + codePVP);
            Log.i("Unity", "TTadCodeDoubleBox :" + codeDoubleBox);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
