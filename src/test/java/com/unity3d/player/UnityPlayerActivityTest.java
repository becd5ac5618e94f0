/*
 * Launches UnityPlayerActivity under Robolectric and checks what it passes on: launch settings,
 * rewritten arguments, lifecycle and input sent to the UnityPlayer view, teardown, version,
 * clipboard and the two kinds of video ad. Most checks count log lines, because UnityPlayer and
 * PocketSdk log each call they get and ad events are logged under the tag ads. Ad loads and shows
 * run later on the main looper, so tests call answer() before asserting on them.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zh.pocket.ads.reward_video.RewardVideoADListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        // setup() has already created and resumed the activity, so later counts include the calls
        // made during launch.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("unity", "-force-gles")).setup();
        activity = controller.get();
    }

    /** How many log lines with this tag contain the text. */
    private static long logged(String tag, String text) {
        // Matches substrings over every line logged under the tag so far in this test, so a count
        // only grows within a test.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    private static void answer() {
        // Runs what is queued on the main looper, where VideoAD posts its load and play callbacks;
        // until this runs, no ad listener has fired.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchHostsThePlayer() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertEquals(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                Arrays.asList(request.requestedPermissions));
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    public static class ExtendedActivity extends UnityPlayerActivity {
        /**
         * The test expects this result to be stored back in the intent, so -force-gles becomes
         * -force-gles -batchmode.
         */
        @Override protected String updateUnityCommandLineArguments(String cmdLine) {
            return cmdLine + " -batchmode";
        }
    }

    @Test
    public void updatedArgumentsAreWrittenBackIntoTheIntent() {
        ExtendedActivity extended = Robolectric.buildActivity(ExtendedActivity.class,
                new Intent().putExtra("unity", "-force-gles")).setup().get();
        assertEquals("-force-gles -batchmode", extended.getIntent().getStringExtra("unity"));
    }

    @Test
    public void playerGetsTheActivitysLifecycleAndInput() {
        // Launch already resumed the activity once, so this gives 1 pause line and 2 resume lines.
        controller.pause().resume();
        assertEquals(1, logged("UnityPlayer", "pause"));
        assertEquals(2, logged("UnityPlayer", "resume"));

        // TRIM_MEMORY_RUNNING_LOW forwards nothing, while TRIM_MEMORY_RUNNING_CRITICAL forwards as
        // onLowMemory does, taking the count from 1 to 2.
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(1, logged("UnityPlayer", "lowMemory"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(2, logged("UnityPlayer", "lowMemory"));

        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Getting the same instance back means the change was handled without recreating the
        // activity, and the player was told of it once.
        controller.configurationChange(turned);
        assertSame(activity, controller.get());
        assertEquals(1, logged("UnityPlayer", "configurationChanged"));
        activity.onWindowFocusChanged(false);
        assertEquals(1, logged("UnityPlayer", "windowFocusChanged false"));

        Intent next = new Intent(Intent.ACTION_VIEW).putExtra("deeplink", "level2");
        controller.newIntent(next);
        assertSame(next, activity.getIntent());
        assertEquals(1, logged("UnityPlayer", "newIntent"));

        long now = SystemClock.uptimeMillis();
        // Each input path must report the event as handled and reach the player exactly once;
        // keyCode=29 is KEYCODE_A, and a KeyEvent built from the text ab is ACTION_MULTIPLE.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 1, 0)));
        assertEquals(1, logged("UnityPlayer", "KeyEvent { action=ACTION_DOWN, keyCode=29"));
        assertEquals(1, logged("UnityPlayer", "KeyEvent { action=ACTION_UP, keyCode=29"));
        assertEquals(1, logged("UnityPlayer", "KeyEvent { action=ACTION_MULTIPLE"));
        assertEquals(1, logged("UnityPlayer", "MotionEvent { action=ACTION_DOWN"));
        assertEquals(1, logged("UnityPlayer", "MotionEvent { action=ACTION_SCROLL"));

        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void destroyTearsDownThePlayerAndTheAdsItHolds() {
        // Both shows only queue their loads, and destroy runs before answer(). VideoAD skips
        // posted callbacks once destroyed, so with both ads destroyed by the teardown, no '加载完毕'
        // line may appear.
        activity.showFullVideoAD1("full-1");
        activity.showRewardVideoAD2("reward-2");
        controller.pause().stop().destroy();
        answer();
        assertEquals(1, logged("UnityPlayer", "destroy"));
        assertEquals(0, logged("ads", "加载完毕"));
    }

    @Test
    public void versionComesFromTheManifest() {
        assertEquals(1, activity.getVersionCode());
        assertEquals("1.0", activity.getVersionName());
    }

    @Test
    public void clipboardTakesOnlyNonEmptyText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.setClipboardCopy("invite code 42");
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Neither an empty string nor null replaces the earlier clip.
        activity.setClipboardCopy("");
        activity.setClipboardCopy(null);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void initADStartsTheSdk() {
        activity.initAD("app-7");
        assertEquals(1, logged("PocketSdk", "initSDK channel=demoChannel appId=app-7"));
    }

    @Test
    public void fullVideoLoadsThenShowsOnceAndSlotOneReportsTheClose() {
        // Showing before any load still ends in one CloseFullVideo_ChinaVersion message, and it
        // logs the first of the load-start lines counted below.
        activity.showFullVideoAD1("full-1");
        answer();
        assertEquals(1, logged("UnityPlayer", "UnitySendMessage AdsManager(Clone) CloseFullVideo_ChinaVersion"));

        // A load followed by a show adds only one load-start line, 2 in all, so the show used the
        // loaded ad without loading again; close messages reach 2.
        activity.loadFullVideoAD1("full-1");
        answer();
        activity.showFullVideoAD1("full-1");
        answer();
        assertEquals(2, logged("ads", "开始加载全屏广告1"));
        assertEquals(2, logged("UnityPlayer", "CloseFullVideo_ChinaVersion"));

        // Slot two's close is logged, giving 3 close lines, but it sends nothing to Unity:
        // UnitySendMessage stays at 2.
        activity.showFullVideoAD2("full-2");
        answer();
        assertEquals(3, logged("ads", "全屏广告关闭时调用"));
        assertEquals(2, logged("UnityPlayer", "UnitySendMessage"));
    }

    @Test
    public void fullVideoWithEmptyIdFailsAndTheNextShowLoadsAnew() {
        // VideoAD fails an empty id at load, so the failure is logged and no show follows.
        activity.showFullVideoAD1("");
        answer();
        assertEquals(1, logged("ads", "全屏广告加载失败"));
        assertEquals(0, logged("ads", "show全屏广告1"));
        // A later show with a real id loads afresh, giving 2 load-start lines and one close
        // message.
        activity.showFullVideoAD1("full-1");
        answer();
        assertEquals(2, logged("ads", "开始加载全屏广告1"));
        assertEquals(1, logged("UnityPlayer", "CloseFullVideo_ChinaVersion"));
    }

    @Test
    public void rewardVideoPaysOutOnCloseUntilTheFlagIsCleared() throws Exception {
        activity.loadRewardVideoAD1("reward-1");
        activity.loadRewardVideoAD2("reward-2");
        answer();
        assertTrue(activity.isRewardVideoLoad1());
        assertTrue(activity.isRewardVideoLoad2());

        activity.showRewardVideoAD1("reward-1");
        activity.showRewardVideoAD2("reward-2");
        answer();
        // Showing clears slot one's loaded flag, and each played ad sends one
        // Reward10Gold_ChinaVersion message, 2 in all.
        assertFalse(activity.isRewardVideoLoad1());
        assertEquals(2, logged("UnityPlayer", "UnitySendMessage AdsManager(Clone) Reward10Gold_ChinaVersion"));

        // After setIsCanReward, closing both reloaded ads straight through their listeners, with
        // no onReward first, leaves the count at 2.
        activity.setIsCanReward();
        activity.loadRewardVideoAD1("reward-1");
        activity.loadRewardVideoAD2("reward-2");
        answer();
        rewardListener(activity, "mRewardVideoAD1").onADClosed();
        rewardListener(activity, "mRewardVideoAD2").onADClosed();
        assertEquals(2, logged("UnityPlayer", "Reward10Gold_ChinaVersion"));
    }

    /** The listener the activity gave the SDK, to close an ad as a user who skips it would. */
    private static RewardVideoADListener rewardListener(UnityPlayerActivity activity, String slot)
            throws Exception {
        // getDeclaredField sees only fields declared on that exact class, so renaming the
        // activity's slot field or the ad's listener field, or declaring listener on a superclass,
        // makes this throw NoSuchFieldException.
        Field adField = UnityPlayerActivity.class.getDeclaredField(slot);
        adField.setAccessible(true);
        Object ad = adField.get(activity);
        Field listenerField = ad.getClass().getDeclaredField("listener");
        listenerField.setAccessible(true);
        return (RewardVideoADListener) listenerField.get(ad);
    }

    @Test
    public void rewardVideoWithEmptyIdFails() {
        // An empty id leaves slot two unloaded and sends nothing to Unity.
        activity.showRewardVideoAD2("");
        answer();
        assertFalse(activity.isRewardVideoLoad2());
        assertEquals(1, logged("ads", "激励视频广告加载失败"));
        assertEquals(0, logged("UnityPlayer", "UnitySendMessage"));
    }
}
