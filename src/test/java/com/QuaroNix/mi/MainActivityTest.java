/*
 * Drives MainActivity the way the game's JavaScript would. Each test builds a fresh activity with
 * Robolectric, calls a named interface through the Egret player's callFromGame, and drains the
 * main looper. It then checks what Robolectric captured: log lines, started intents, dialogs,
 * toasts and whether the process was killed. Replies to the game are read back from the "EgretJS"
 * log tag. Several tests must call umengInit first, because sign-in and the ad loader are expected
 * to exist only after it runs.
 */
package com.QuaroNix.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The app's jobs, each through MainActivity as the host starts it, the game played through the Egret stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept beside the activity so a test can step the lifecycle after launch; both fields are
     * replaced before every test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so the player has already logged one "resume"
        // before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The looper is drained after each call because sign-in answers through a posted Handler task.
     * Without idle(), that answer and anything it sends to the game would arrive after the
     * assertions.
     */
    private void call(String name, String message) {
        activity.nativeAndroid.callFromGame(name, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only the message text, oldest first, so tests can compare whole lists or check that
     * a line is present.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static List<String> sentToGame() {
        return logs("EgretJS");
    }

    /**
     * Targets the newest dialog, which is the exit prompt from miAppExit, and then idles so the
     * button's listener has run.
     */
    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchInitsTheSdkAndShowsThePlayerWithEveryInterface() {
        assertTrue(activity.getApplication() instanceof MiAppApplication);
        // Init logs "Init " plus the app id, and initialize logs the game URL, so these lines show
        // the application and the player were both started.
        assertTrue(MiAppApplication.miSplashEnd);
        assertTrue(logs("MiCommplatform").contains("Init YOUR_MI_APP_ID"));
        assertTrue(logs("EgretNativeAndroid").contains("initialize https://tool.egret-labs.org/Weiduan/game/index.html"));
        assertTrue(activity.nativeAndroid.config.immersiveMode);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player's root layout being the first child of android.R.id.content shows it was set
        // as the content view.
        assertSame(activity.nativeAndroid.getRootFrameLayout(), content.getChildAt(0));

        for (String name : new String[] {"sendToNative", "@onState", "@onError", "@onJSError", "showTipsInAndroid",
                "openUrl", "channelEnterGame", "createAccount", "exitGame", "umengInit", "RewardAdLoad",
                "TTRewardAdPlay", "closeApp"}) {
            // createAccount gets "{}" because its message is expected to be a JSON object that
            // canLogin is added to; every other name accepts any text.
            call(name, name.equals("createAccount") ? "{}" : "x");
        }
        // callFromGame logs "no interface NAME" for an unregistered name, so an empty match proves
        // all thirteen names were registered.
        assertTrue(logs("EgretNativeAndroid").stream().noneMatch(msg -> msg.startsWith("no interface")));
    }

    @Test
    public void sendToNativeEchoesToTheGame() {
        call("sendToNative", "hello");
        assertEquals(List.of("sendToJS Get message: hello"), sentToGame());
    }

    @Test
    public void reportsAreLogged() {
        call("@onState", "running");
        call("@onError", "load failed");
        call("@onJSError", "undefined is not a function");
        call("showTipsInAndroid", "tip");
        assertTrue(logs("MainActivity").containsAll(List.of("Get @onState: running",
                "Get @onError: load failed", "Get @onJSError: undefined is not a function")));
        assertTrue(logs("test1").contains("tip"));
    }

    @Test
    public void openUrlStartsAViewIntent() {
        call("openUrl", "https://example.com/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void closeAppFinishesTheActivity() {
        call("closeApp", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelEnterGameCanLoginOnlyAfterTheAgreement() {
        call("channelEnterGame", "42");
        // The game enters again before the sign-in that umengInit starts has answered.
        activity.nativeAndroid.callFromGame("umengInit", "");
        call("channelEnterGame", "42");
        assertEquals(List.of("channelEnterGame-js {\"accountId\":\"42\",\"canLogin\":false}",
                "channelEnterGame-js {\"accountId\":\"42\",\"canLogin\":true}"), sentToGame());
    }

    @Test
    public void createAccountAddsCanLogin() {
        call("createAccount", "{\"name\":\"player\",\"level\":3}");
        assertEquals(List.of("createAccount-js {\"name\":\"player\",\"level\":3,\"canLogin\":false}"), sentToGame());
    }

    @Test
    public void exitGameKillsTheProcessOnExit() {
        call("exitGame", "");
        // The exit dialog is only showing at this point, so nothing has been killed yet.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backButtonResumesOnCancelAndKillsOnExit() {
        activity.onBackPressed();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The count is two: one "resume" from setup() and one from Cancel. A Cancel that did not
        // resume the player would leave it at one.
        assertEquals(2, logs("EgretNativeAndroid").stream().filter("resume"::equals).count());

        activity.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void umengInitSignsInAndStartsTheAdSdk() {
        call("umengInit", "");
        assertTrue(activity.isMiLoginSuccess);
        assertTrue(logs("MainActivity").contains("mediation config init success"));
        assertNotNull(activity.rewardAdMd);
    }

    @Test
    public void miLoginBeforeTheAgreementFails() {
        // Called without umengInit, so onUserAgreed never ran and the sign-in answers -102, which
        // the activity reports under "test1".
        activity.miLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isMiLoginSuccess);
        assertTrue(logs("test1").contains("MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL-102"));
    }

    @Test
    public void rewardAdLoadHoldsTheAd() {
        call("umengInit", "");
        call("RewardAdLoad", "");
        assertNotNull(activity.rewardAdMd.getAd().getValue());
        assertNull(activity.rewardAdMd.getAdError().getValue());
    }

    @Test
    public void playRewardsTheGameAndLoadsTheNextAd() {
        call("umengInit", "");
        call("RewardAdLoad", "");
        MMRewardVideoAd played = activity.rewardAdMd.getAd().getValue();
        call("TTRewardAdPlay", "");
        assertEquals(List.of("TTRewardAdPlay-js {\"event\":\"onRewardVerify\"}"), sentToGame());
        // Each load creates a new MMRewardVideoAd, so a different object here shows a fresh load
        // followed the reward.
        assertNotSame(played, activity.rewardAdMd.getAd().getValue());
    }

    @Test
    public void playErrorShowsAToast() {
        call("umengInit", "");
        call("TTRewardAdPlay", "");
        call("RewardAdLoad", "");
        // Finishing the activity makes showAd report error -1 with "activity is finishing" instead
        // of the reward sequence.
        call("closeApp", "");
        call("TTRewardAdPlay", "");
        call("TTRewardAdPlay", "");
        // A play before any load shows nothing, and the ad that failed isn't shown again.
        assertEquals(1, ShadowToast.shownToastCount());
        // The toast joins the error code and message as code, two spaces, "MSG:", two spaces,
        // message.
        assertEquals("-1  MSG:  activity is finishing", ShadowToast.getTextOfLatestToast());
        assertTrue(sentToGame().isEmpty());
    }

    @Test
    public void jsEventSendsEachAdCodeToItsCall() {
        // jsEvent is static and maps each AdCode to its own "TT…-js" interface name. RewardVideoAd
        // goes to TTRewardAdPlay, the same call a real reward uses.
        MainActivity.jsEvent(AdCode.RewardVideoAd, "a");
        MainActivity.jsEvent(AdCode.SplashAd, "b");
        MainActivity.jsEvent(AdCode.FullScreenVideoAd, "c");
        MainActivity.jsEvent(AdCode.BannerExpressAd, "d");
        MainActivity.jsEvent(AdCode.InteractionAd, "e");
        assertEquals(List.of("TTRewardAdPlay-js a", "TTSplashAd-js b", "TTFullScreenVideoAd-js c",
                "TTBannerExpressAd-js d", "TTInteractionAd-js e"), sentToGame());
    }

    @Test
    public void pauseAndResumeReachThePlayer() {
        controller.pause();
        controller.resume();
        List<String> player = logs("EgretNativeAndroid");
        // Only the last two entries are compared, because setup() already logged an earlier
        // "resume".
        assertEquals(List.of("pause", "resume"), player.subList(player.size() - 2, player.size()));
    }
}
