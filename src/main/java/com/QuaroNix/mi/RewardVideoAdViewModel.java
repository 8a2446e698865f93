/*
 * Connects the game's JavaScript layer to a rewarded-video ad SDK. init takes the activity and
 * Egret native bridge from MainActivity.instance, starts the SDK loader and registers the
 * "RewardAdLoad" and "TTRewardAdPlay" JS calls. A load stores either the ad or an error in
 * LiveData fields, and a play reads the stored ad, attaches callbacks and shows it. Rewards are
 * reported back to JS, and a finished video starts the next load. init must run before either JS
 * call.
 */
package com.QuaroNix.mi;

import android.app.Activity;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class RewardVideoAdViewModel {
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private Activity mActivity;
    private static String AD_TAG_ID = "YOUR_AD_TAG_ID";
    /**
     * This initializer runs at construction, so MainActivity.instance must already be set when
     * this object is created.
     */
    private MMAdRewardVideo mAdRewardVideo = new MMAdRewardVideo(MainActivity.instance, AD_TAG_ID);
    public EgretNativeAndroid nativeAndroid;

    /**
     * Sets mActivity before any load, because requestLoadAd passes it to the config, and calls
     * onCreate before the JS hooks can trigger a load.
     */
    public void init() {
        mActivity = MainActivity.instance;
        nativeAndroid = MainActivity.instance.nativeAndroid;
        mAdRewardVideo.onCreate();

        initJsEvent();
    }

    private void initJsEvent() {
        nativeAndroid.setExternalInterface("RewardAdLoad", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                requestLoadAd();
            }

        });

        nativeAndroid.setExternalInterface("TTRewardAdPlay", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                playAd();
            }

        });

    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public MutableLiveData<MMRewardVideoAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    /**
     * Load results go only into the LiveData fields. A null ad is reported through mAdError with
     * the fixed code -100, so observers see a failure instead of a null ad.
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            if (ad != null) {
                mAd.setValue(ad);
            } else {
                mAdError.setValue(new MMAdError(-100));
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            mAdError.setValue(error);
        }
    };

    /**
     * Builds a new config on every call and passes it, with the shared listener, to the loader.
     * The outcome arrives later through the listener, not as a return value.
     */
    public void requestLoadAd() {
        MMAdConfig adConfig = new MMAdConfig();

        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;


        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(mActivity);
        mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
    }

    /**
     * Uses the ad from the last successful load and replaces any earlier interaction listener with
     * a new one.
     * Does nothing when no ad is stored. The ad is taken out before it shows, so it shows once.
     */
    public void playAd() {
        MMRewardVideoAd ad = getAd().getValue();
        if (ad == null) {
            return;
        }
        ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
            }

            // When a video finishes, a new load is requested through MainActivity's rewardAdMd, so
            // the next play has a fresh ad.
            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
//               播放完毕
                MainActivity.instance.rewardAdMd.requestLoadAd();
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
//                退出播放
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                // Sends {"event":"onRewardVerify"} to JS, tagged with AdCode.RewardVideoAd.
                JsonObject json = new JsonObject();
                json.addProperty("event", "onRewardVerify");
                MainActivity.jsEvent(AdCode.RewardVideoAd, json.toString());
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                // Shows the error code and message briefly. No reload is attempted here.
                Toast.makeText(MainActivity.instance, mmAdError.errorCode + "  MSG:  " + mmAdError.errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        getAd().setValue(null);

        // Shown only after the listener is attached, so every callback reaches it.
        ad.showAd(MainActivity.instance);
    }
}
