/*
 * Hosts an Egret native player that loads the game page and connects it to the game-center login
 * and exit SDK and to the ad SDK. onCreate configures and starts the player, then registers named
 * callbacks that the page invokes by name. Replies go back through callExternalInterface under
 * names ending in "-js", not as return values. Login state lives in isMiLoginSuccess, which the
 * account callbacks read only after afterMiLogin has made sure a login attempt ran. The static
 * instance lets SDK listeners and jsEvent reach the live activity.
 */
package com.QuaroNix.mi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity {
    /**
     * Passed to the ad SDK init in umengInit as the app id.
     */
    public static String MiAD_App_ID = "YOUR_MI_APP_ID";
    /**
     * Set at the start of onCreate; SDK listeners, jsEvent and the JS callbacks reach the activity
     * through it, so they need onCreate to have run.
     */
    public static MainActivity instance;
    public EgretNativeAndroid nativeAndroid;
    /**
     * Created and initialised only inside the umengInit callback, so it stays null until the page
     * has called umengInit.
     */
    public RewardVideoAdViewModel rewardAdMd;
    private final String TAG = "MainActivity";
    /**
     * Set true only on a login answer of code 0 and never reset in this class, so afterMiLogin
     * stops prompting once a login has succeeded.
     */
    public boolean isMiLoginSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Built before the GL check so onPause and onResume still have a player when onCreate
        // returns early.
        this.nativeAndroid = new EgretNativeAndroid(this);
        // On failure the activity returns with no content view and no game callbacks registered.
        if (!this.nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        this.nativeAndroid.config.showFPS = false;
        this.nativeAndroid.config.fpsLogTime = 30;
        this.nativeAndroid.config.disableNativeRender = false;
        this.nativeAndroid.config.clearCache = false;
        this.nativeAndroid.config.loadingTimeout = 0L;
        this.nativeAndroid.config.immersiveMode = true;
        this.nativeAndroid.config.useCutout = true;
        setExternalInterfaces();
        if (!this.nativeAndroid.initialize("https://tool.egret-labs.org/Weiduan/game/index.html")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        setContentView(this.nativeAndroid.getRootFrameLayout());
        initJSEvent();
        initUmengJsEvent();
    }

    /**
     * Registers the game-facing callbacks; each receives the one string the page passes and, where
     * it replies, answers on a separate "-js" name.
     */
    public void initJSEvent() {
        this.nativeAndroid.setExternalInterface("openUrl", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String url) {
                // Hands any URL string to the system as a VIEW intent, so the scheme decides which
                // app opens it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                MainActivity.this.startActivity(intent);
            }
        });
        this.nativeAndroid.setExternalInterface("closeApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MainActivity.instance.finish();
            }
        });
        this.nativeAndroid.setExternalInterface("channelEnterGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Example: message "u1" with a login already done sends
                // {"accountId":"u1","canLogin":true} on channelEnterGame-js.
                JsonObject object = new JsonObject();
                object.addProperty("accountId", message);
                // canLogin is read when reply runs, after any login that afterMiLogin started, so
                // a failed or cancelled login still replies, with false.
                Runnable reply = () -> {
                    object.addProperty("canLogin", MainActivity.instance.isMiLoginSuccess);
                    MainActivity.this.nativeAndroid.callExternalInterface("channelEnterGame-js", object.toString());
                    Log.d("test1", "进入游戏输出：" + object.toString());
                };
                MainActivity.instance.afterMiLogin(reply);
            }
        });
        this.nativeAndroid.setExternalInterface("createAccount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The page must send a JSON object here; its fields are echoed back with canLogin
                // added.
                JsonObject object = new Gson().fromJson(message, JsonObject.class);
                Runnable reply = () -> {
                    object.addProperty("canLogin", MainActivity.instance.isMiLoginSuccess);
                    MainActivity.this.nativeAndroid.callExternalInterface("createAccount-js", object.toString());
                };
                MainActivity.instance.afterMiLogin(reply);
            }
        });
        this.nativeAndroid.setExternalInterface("exitGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Exit goes through the SDK's exit flow; only code 10001 kills the process, and
                // any other answer leaves the game running.
                MiCommplatform.getInstance().miAppExit(MainActivity.instance, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        if (code == 10001) {
                            Process.killProcess(Process.myPid());
                        }
                    }
                });
            }
        });
        this.nativeAndroid.setExternalInterface("showTipsInAndroid", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("test1", message);
            }
        });
    }

    /**
     * Registers the start-up callback, plus a second closeApp handler that behaves the same as the
     * one in initJSEvent.
     */
    private void initUmengJsEvent() {
        this.nativeAndroid.setExternalInterface("umengInit", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("test1", "umengInit");
                // Consent is reported before miLogin so the SDK has it when login begins.
                MiCommplatform.getInstance().onUserAgreed(MainActivity.instance);
                MainActivity.instance.miLogin();
                MIMOAdSdkConfig adSdkConfig = new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build();
                MiMoNewSdk.init(MainActivity.this.getApplicationContext(), MainActivity.MiAD_App_ID, MainActivity.this.getString(R.string.app_name), adSdkConfig, new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        MLog.d("MainActivity", "mediation config init success");
                    }

                    @Override
                    public void onFailed(int code) {
                        MLog.d("MainActivity", "mediation config init failed");
                    }
                });
                // The ad SDK init result is only logged; rewardAdMd is created right away without
                // waiting for onSuccess.
                MainActivity.instance.rewardAdMd = new RewardVideoAdViewModel();
                MainActivity.instance.rewardAdMd.init();
            }
        });
        this.nativeAndroid.setExternalInterface("closeApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MainActivity.instance.finish();
            }
        });
    }

    // Runs reply at once when signed in, else signs in first and runs it on the SDK's answer.
    public void afterMiLogin(Runnable reply) {
        if (!isMiLoginSuccess) {
            miLogin(reply);
        } else {
            reply.run();
        }
    }

    public void miLogin() {
        miLogin(null);
    }

    // onFinish, if given, runs once the SDK has answered, whatever the answer.
    public void miLogin(Runnable onFinish) {
        Log.d("test1", "miLogin");
        MiCommplatform.getInstance().miLogin(instance, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                Log.d("test1", "finishLoginProcess" + code);
                // Code -102 is logged as a failure; any other non-zero code passes silently, and
                // only 0 changes state.
                if (code != -102) {
                    // 0 means the login succeeded
                    if (code == 0) {
                        miAccountInfo.getUid();
                        miAccountInfo.getSessionId();
                        MainActivity.instance.isMiLoginSuccess = true;
                    }
                } else {
                    Log.d("test1", "MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL" + code);
                }
                // Runs on every answer, so callers such as afterMiLogin must read isMiLoginSuccess
                // themselves to learn the outcome.
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
    }

    /**
     * Routes an ad event to the page, with the AdCode value picking the channel: jsEvent(102, s)
     * sends s on TTRewardAdPlay-js. A code matching no branch still reaches send2JS with cmd left
     * at its initial value. It is static, so callers need no activity reference, but it depends on
     * instance being set.
     */
    public static void jsEvent(int code, String content) {
        String cmd = "";
        if (code == AdCode.RewardVideoAd) {
            cmd = "TTRewardAdPlay-js";
        } else if (code == AdCode.SplashAd) {
            cmd = "TTSplashAd-js";
        } else if (code == AdCode.FullScreenVideoAd) {
            cmd = "TTFullScreenVideoAd-js";
        } else if (code == AdCode.BannerExpressAd) {
            cmd = "TTBannerExpressAd-js";
        } else if (code == AdCode.InteractionAd) {
            cmd = "TTInteractionAd-js";
        }
        instance.send2JS(cmd, content);
    }

    public void send2JS(String cmd, String content) {
        this.nativeAndroid.callExternalInterface(cmd, content);
    }

    /**
     * Does not call super, so back never closes the activity directly; the SDK's exit flow
     * decides.
     */
    @Override
    public void onBackPressed() {
        MiCommplatform.getInstance().miAppExit(instance, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    Process.killProcess(Process.myPid());
                } else {
                    Log.d("test1", "sssssssssssssss");
                    // Any other exit answer resumes the native player by calling onResume
                    // directly.
                    MainActivity.instance.onResume();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.nativeAndroid.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("test1", ">>>>>>>>>>>>>>>>onDestroy");
    }

    /**
     * Player-level hooks. sendToNative echoes its message on sendToJS with a prefix, so "hi" comes
     * back as "Get message: hi". The @-prefixed names receive the player's state and error reports
     * and only log them.
     */
    private void setExternalInterfaces() {
        this.nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("MainActivity", "Get message: " + message);
                MainActivity.this.nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });
        this.nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "Get @onState: " + message);
            }
        });
        this.nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "Get @onError: " + message);
            }
        });
        this.nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "Get @onJSError: " + message);
            }
        });
    }
}
