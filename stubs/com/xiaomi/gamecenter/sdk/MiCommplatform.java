/*
 * Stand-in for the Mi game-center SDK, a sign-in service that can't be had here. Init keeps the
 * app info and ends the splash at once; sign-in answers later on the main thread, as a sign-in
 * screen would: it succeeds, with a uid and session id made here, once Init ran and the user
 * agreed, else it answers -102; exit asks with a plain two-button dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_FAIL = -102;
    private static final int EXIT = 10001;
    private static final int EXIT_CANCELLED = 10000;
    private static MiCommplatform instance = new MiCommplatform();

    private MiAppInfo appInfo;
    private boolean userAgreed;
    private final long uid = new Random().nextInt(Integer.MAX_VALUE);

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        // Init runs once a process: it starts a new state, with no agreement yet.
        instance = new MiCommplatform();
        instance.appInfo = appInfo;
        Log.i(TAG, "Init " + appInfo.getAppId());
        listener.finishInitProcess(new ArrayList<>(), 0);
        listener.onMiSplashEnd();
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        boolean success = appInfo != null && userAgreed;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                listener.finishLoginProcess(LOGIN_SUCCESS, new MiAccountInfo(uid, UUID.randomUUID().toString()));
            } else {
                listener.finishLoginProcess(LOGIN_FAIL, null);
            }
        });
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(EXIT))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onExit(EXIT_CANCELLED))
                .show();
    }
}
