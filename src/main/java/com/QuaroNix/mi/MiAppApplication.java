/*
 * Initialises the game-center SDK with the app id and key in Application.onCreate, so before any
 * activity is created, and keeps the app info in a static field. The listener logs on init
 * whatever the result list or code, and sets miSplashEnd when the SDK's splash finishes.
 */
package com.QuaroNix.mi;

import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MiAppApplication extends Application {
    public static MiAppInfo appInfo;
    public static boolean miSplashEnd = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int result) {
                Log.i("Demo", "Init success");
            }

            @Override
            public void onMiSplashEnd() {
                MiAppApplication.miSplashEnd = true;
            }
        });
    }
}
