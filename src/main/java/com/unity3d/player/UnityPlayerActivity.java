/*
 * Hosts the Unity player as an Android activity and exposes methods the Unity side can call for
 * image sharing, version info, the clipboard and ads. Image sharing decodes a file from
 * getFilesPath(), re-encodes it into the media store, looks it up again by display name and sends
 * it through a share intent. There are two fullscreen-video slots and two reward-video slots, and
 * each keeps a loaded flag and a pending-show flag. A show call either plays a loaded ad, or sets
 * the pending flag and starts a load whose onADLoaded callback plays it. Some ad closes report
 * back to Unity through UnitySendMessage, and lifecycle and input events are forwarded to the
 * player.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zh.pocket.PocketSdk;
import com.zh.pocket.ads.fullscreen_video.FullscreenVideoAD;
import com.zh.pocket.ads.fullscreen_video.FullscreenVideoADListener;
import com.zh.pocket.ads.reward_video.RewardVideoAD;
import com.zh.pocket.ads.reward_video.RewardVideoADListener;
import com.zh.pocket.common.config.ADConfig;
import com.zh.pocket.http.bean.ADError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Created in onCreate; every lifecycle and input forwarder below dereferences it, so none of
     * them may run before onCreate.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Holds the connection of the most recent refreshAlbum call; any connection that finishes
     * scanning its own path sets it back to null.
     */
    private MediaScannerConnection mMediaScanner;
    /**
     * Each loaded flag is set only by its slot's onADLoaded and cleared by a new load, a click, a
     * skip, a close or an error; the show methods call showAD directly only while it is true.
     */
    private boolean isLoadFullVideo1 = false;
    private boolean isLoadFullVideo2 = false;

    private boolean isLoadRewardVideo1 = false;
    private boolean isLoadRewardVideo2 = false;

    /**
     * Set by a reward slot's onReward and read by its onADClosed; only setIsCanReward clears them.
     */
    private boolean isCanReward1 = false;
    private boolean isCanReward2 = false;

    /**
     * A pending show request: set when a show method is called before its ad is loaded, and
     * consumed by that slot's onADLoaded.
     */
    private boolean isCanShowFullVideo1 = false;
    private boolean isCanShowFullVideo2 = false;

    private boolean isCanShowRewardVideo1 = false;
    private boolean isCanShowRewardVideo2 = false;


    /**
     * Replaced on each load and destroyed and set to null on close or error, so null means the
     * slot has no live ad.
     */
    private FullscreenVideoAD mFullscreenVideoAD1;
    private FullscreenVideoAD mFullscreenVideoAD2;
    private RewardVideoAD mRewardVideoAD1;
    private RewardVideoAD mRewardVideoAD2;


    // Setup activity layout
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature must be requested before any content is set, so this runs ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Only asks for the permissions; the user's answer arrives asynchronously and onCreate
        // carries on without it.
        checkPermission();

        // The extra is rewritten before the UnityPlayer is constructed, so the player is created
        // with the intent already holding the returned arguments.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }



    /**
     * displayName is the file name of an image under getFilesPath(); it is copied into the album
     * and shared from there, with shareText as the text.
     */
    public void getSystemShare(String displayName, String shareText) {
        // The insert must come first so that the lookup on the next line can find the new row.
        addBitmapToAlbum(displayName);
        // The lookup returns the first row whose display name matches, so with duplicate names
        // this may be an older entry; if nothing matches, the uri is null and the share intent is
        // still started.
        Uri uri = getImageUriFromAlbum(displayName);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The wildcard image type lets any app that accepts images appear as a share target.
        shareIntent .setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share with");
        startActivity(shareIntent);
    }
    /**
     * Deletes only the first row the lookup matches; other rows with the same display name remain,
     * and nothing happens when there is no match.
     */
    public void deleteImageFromAlbum(String displayName){
        Uri uri = getImageUriFromAlbum(displayName);
        if (uri != null) {
            getContentResolver().delete(uri, null, null);
        }
    }

    public Uri getImageUriFromAlbum(String displayName) {
        // With a null projection, selection and sort order, every column of every image row is
        // fetched, and the name is filtered in Java below.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,null,null,
                null
        );
        Uri uri = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // equals is called on displayName, so it must be non-null whenever any image row
                // exists; rows with a null display name never match.
                if (displayName.equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)))) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    // Breaking here keeps the first match in cursor order.
                    break;
                }
            }
            // Reached on both the found and the not-found paths, so the cursor is closed either
            // way.
            cursor.close();
        }
        return uri;
    }

    public String getFilesPath() {
        String filepath ;
        // The app-specific external directory is used when storage is mounted or not removable;
        // otherwise the internal files directory is used.
        if (Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            filepath = getExternalFilesDir(null).getPath();
            Log.e("filepath","emulated/0 path");
        } else {
            filepath = getFilesDir().getPath();
            Log.e("filepath","sd card path");
        }
        return filepath;
    }

    // 通过 MediaStore 把图片插入相册
    public void addBitmapToAlbum(String displayName) {


        // The path is the files directory plus "/" plus the name; for example "shot.png" gives
        // getFilesPath() + "/shot.png".
        Bitmap image =  openImage(getFilesPath()+"/"+displayName);
        // A missing or undecodable file adds nothing to the album.
        if (image == null) {
            return;
        }
        // Whatever format was decoded is re-encoded as JPEG at quality 100, which matches the
        // image/jpeg MIME type set below.
        Bitmap.CompressFormat formatType = Bitmap.CompressFormat.JPEG;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android 10 the provider places the file by RELATIVE_PATH under DCIM; older versions
        // are given an absolute DATA path under DCIM in the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            values.put(MediaStore.Images.Media.DATA, Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/" + displayName);
        }
        // If the provider refuses the row and returns null, nothing is written.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                // The bitmap is written in full into the provider's stream for the new row, then
                // the stream is closed.
                image.compress(formatType, 100, outputStream);
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Writes the bitmap as JPEG at quality 80 to a plain filesystem path; failures are only
     * printed, and the caller gets no signal.
     */
    public static void saveImage(String filename, Bitmap bm) {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(filename));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null when the file is missing, because FileNotFoundException is an IOException
     * caught below, or when decodeStream cannot decode the data.
     */
    public static Bitmap openImage(String filename) {
        Bitmap bitmap = null;
        try {
            File file = new File(filename);
            InputStream inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    //　通过媒体扫描更新相册
    public void  refreshAlbum(final String fileAbsolutePath){
        // Each call keeps its own connection, so overlapping refreshes do not act on each other's.
        final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
        // The one-element array lets the anonymous client refer to the connection being built
        // here; the field receives the same instance.
        mMediaScanner = scanner[0] = new MediaScannerConnection(UnityPlayerActivity .this, new MediaScannerConnection.MediaScannerConnectionClient() {

            @Override
            public void onMediaScannerConnected() {
                // Runs once the asynchronous connect() succeeds; the scan is requested only if the
                // connection is still up, and the type is image/jpeg.
                if(scanner[0].isConnected()){
                    Log.w("unity", " 连接成功 ");
                    scanner[0].scanFile(fileAbsolutePath, "image/jpeg");
                }else {
                    Log.w("unity", " refreshAlbum() 无法更新图库，未连接，广播通知更新图库，异常情况下 ");
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Callbacks for other paths are ignored, and this connection disconnects only
                // after its own file is scanned.
                if(fileAbsolutePath.equals(path)){
                    scanner[0].disconnect();
                    mMediaScanner = null;
                    Log.w("unity", " 扫描完成 path: ");
                }
            }

        });

        // connect() returns at once; the scan itself starts in onMediaScannerConnected.
        scanner[0].connect();
    }
    private void checkPermission() {

        // Runtime permissions exist only from API 23; older versions grant them at install, so
        // nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasWritePermission = (PackageManager.PERMISSION_GRANTED == this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
            boolean hasReadPermission = (PackageManager.PERMISSION_GRANTED == this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE"));

            // If either permission is missing, both are requested together under request code 102.
            if (!hasWritePermission || !hasReadPermission) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
            }
        }


    }

    // Get version code
    public int getVersionCode() {
        // Stays 0 if the package lookup throws.
        int version = 0;
        try {
            PackageManager pm = getPackageManager();
            // GET_CONFIGURATIONS does not affect versionCode or versionName, which every
            // PackageInfo carries.
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Returns the manifest versionName, or null if the package lookup throws.
     */
    public String getVersionName(){

        try {
            PackageManager pm = getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void setClipboardCopy( String str){
        // The service is fetched before the check, but a null or empty string leaves the clipboard
        // unchanged; otherwise the text is stored as plain text labelled "share".
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if(str == null || str.isEmpty())
            return ;
        ClipData mClipData = ClipData.newPlainText("share", str);
        cmb.setPrimaryClip(mClipData);

    }

    public void initAD( String appID) {
        // Turns on SDK logging before initializing with a fixed channel string and the given app
        // id.
        ADConfig.setEnableLogger(true);
        PocketSdk.initSDK(this, "demoChannel", appID);

    }



    public void loadFullVideoAD1( String id){
        // The loaded flag is cleared at once, so a show call made during the load takes the
        // pending path instead of showing the old instance; the pending flag is left as it is.
        isLoadFullVideo1 = false;
        Log.e("ads", "开始加载全屏广告1");
        // A previous instance is destroyed first, so its callbacks cannot act on the new one.
        if(mFullscreenVideoAD1 != null) {
            mFullscreenVideoAD1.destroy();
        }
        mFullscreenVideoAD1 = new FullscreenVideoAD(this,id);
        // This listener alone moves the slot's flags: loaded on onADLoaded, reset on click, skip,
        // close or error.
        mFullscreenVideoAD1.setFullscreenVideoADListener(new FullscreenVideoADListener() {
            @Override
            public void onADLoaded() {
                Log.e("ads", "全屏广告加载完毕时回调2");
                isLoadFullVideo1 = true;
                // The pending request is cleared before showAD, so a repeated onADLoaded does not
                // show the ad twice; the loaded flag stays true after showing.
                if(isCanShowFullVideo1) {
                    isCanShowFullVideo1 = false;
                    Log.e("ads", "show全屏广告1");
                    mFullscreenVideoAD1.showAD(UnityPlayerActivity.this);
                }


            }

            @Override
            public void onVideoCached() {
                Log.e("ads", "全屏素材缓存成功，可在此回调后进行广告展示");
            }

            @Override
            public void onADShow() {
                Log.e("ads", "全屏广告页面展示，此后 RewardVideoAD.hasShown()返回 true\n");
            }

            @Override
            public void onADExposure() {
                Log.e("ads", "全屏广告曝光时调用");
            }

            @Override
            public void onADClicked() {
                Log.e("ads", " 全屏广告被点击时调用\n");
                // Resetting both flags on a click means the next show call reloads instead of
                // reusing this ad.
                isLoadFullVideo1 = false;
                isCanShowFullVideo1 = false;
            }

            @Override
            public void onVideoComplete() {
                Log.e("ads", " 全屏广告视频素材播放完毕\n");
            }
            @Override
            public void onADClosed() {
                Log.e("ads", "  全屏广告关闭时调用\n");
                isLoadFullVideo1 = false;
                isCanShowFullVideo1 = false;
                // Every close of this slot tells the Unity object "AdsManager(Clone)" to run
                // CloseFullVideo_ChinaVersion, with an empty argument.
                UnityPlayer.UnitySendMessage("AdsManager(Clone)" , "CloseFullVideo_ChinaVersion" , "");
                // Destroying and nulling the instance, together with the loaded flag now being
                // false, makes the next show call build a fresh ad.
                if(mFullscreenVideoAD1!= null) {
                    mFullscreenVideoAD1.destroy();
                    mFullscreenVideoAD1 = null;
                }


            }

            @Override
            public void onSuccess() {
                Log.e("ads", " 全屏广告加载成功\n");
            }

            @Override
            public void onError(ADError error) {
                Log.e("ads", " 全屏广告加载失败，error 对象包含了错误码和错误 信息\n");
                // The pending request is dropped as well, so a show call that started this load
                // ends with nothing shown.
                isLoadFullVideo1 = false;
                isCanShowFullVideo1 = false;

                if(mFullscreenVideoAD1!= null) {
                    mFullscreenVideoAD1.destroy();
                    mFullscreenVideoAD1 = null;
                }

            }

            @Override
            public void onSkippedVideo() {
                Log.e("ads", " 全屏广告被跳过\n");
                // A skip resets the flags but keeps the instance until close or error releases it.
                isLoadFullVideo1 = false;
                isCanShowFullVideo1 = false;
            }

            @Override
            public void onPreload() {
                Log.e("ads", " 全屏广告预加载成功");
            }

        });
        mFullscreenVideoAD1.loadAD();
    }

    /**
     * Mirrors loadFullVideoAD1 with slot 2's fields; its onADClosed releases the instance without
     * sending any message to Unity.
     */
    public void loadFullVideoAD2( String id){
        isLoadFullVideo2 = false;
        Log.e("ads", "开始加载全屏广告1");
        if(mFullscreenVideoAD2 != null) {
            mFullscreenVideoAD2.destroy();
        }
        mFullscreenVideoAD2 = new FullscreenVideoAD(this,id);
        mFullscreenVideoAD2.setFullscreenVideoADListener(new FullscreenVideoADListener() {
            @Override
            public void onADLoaded() {
                Log.e("ads", "全屏广告加载完毕时回调2");
                isLoadFullVideo2 = true;
                if(isCanShowFullVideo2) {
                    isCanShowFullVideo2 = false;
                    Log.e("ads", "show全屏广告1");
                    mFullscreenVideoAD2.showAD(UnityPlayerActivity.this);
                }


            }

            @Override
            public void onVideoCached() {
                Log.e("ads", "全屏素材缓存成功，可在此回调后进行广告展示");
            }

            @Override
            public void onADShow() {
                Log.e("ads", "全屏广告页面展示，此后 RewardVideoAD.hasShown()返回 true\n");
            }

            @Override
            public void onADExposure() {
                Log.e("ads", "全屏广告曝光时调用");
            }

            @Override
            public void onADClicked() {
                Log.e("ads", " 全屏广告被点击时调用\n");
                isLoadFullVideo2 = false;
                isCanShowFullVideo2 = false;
            }

            @Override
            public void onVideoComplete() {
                Log.e("ads", " 全屏广告视频素材播放完毕\n");
            }
            @Override
            public void onADClosed() {
                Log.e("ads", "  全屏广告关闭时调用\n");
                isLoadFullVideo2 = false;
                isCanShowFullVideo2 = false;
                if(mFullscreenVideoAD2!= null) {
                    mFullscreenVideoAD2.destroy();
                    mFullscreenVideoAD2 = null;
                }


            }

            @Override
            public void onSuccess() {
                Log.e("ads", " 全屏广告加载成功\n");
            }

            @Override
            public void onError(ADError error) {
                Log.e("ads", " 全屏广告加载失败，error 对象包含了错误码和错误 信息\n");
                isLoadFullVideo2 = false;
                isCanShowFullVideo2 = false;

                if(mFullscreenVideoAD2!= null) {
                    mFullscreenVideoAD2.destroy();
                    mFullscreenVideoAD2 = null;
                }

            }

            @Override
            public void onSkippedVideo() {
                Log.e("ads", " 全屏广告被跳过\n");
                isLoadFullVideo2 = false;
                isCanShowFullVideo2 = false;
            }

            @Override
            public void onPreload() {
                Log.e("ads", " 全屏广告预加载成功");
            }

        });
        mFullscreenVideoAD2.loadAD();
    }

    public void showFullVideoAD1( String id){
        // Worked trace: with the flag false, the pending flag is set and loadFullVideoAD1(id)
        // runs; onADLoaded then sees the pending flag, clears it and shows. The id is used only on
        // this load path, and a second call before loading ends destroys the in-flight instance.
        if(isLoadFullVideo1) {
            Log.e("ads", "show全屏广告1");
            mFullscreenVideoAD1.showAD(UnityPlayerActivity.this);
        }else {
            isCanShowFullVideo1 = true;
            loadFullVideoAD1(id);
        }

    }

    public void showFullVideoAD2( String id){
        // Same show-or-load-then-show flow as showFullVideoAD1, using slot 2's flags and instance.
        if(isLoadFullVideo2) {
            Log.e("ads", "show全屏广告1");
            mFullscreenVideoAD2.showAD(UnityPlayerActivity.this);
        }else {
            isCanShowFullVideo2 = true;
            loadFullVideoAD2(id);
        }

    }



    /**
     * Lets the caller poll whether a reward ad is ready; the fullscreen slots have no such
     * accessor.
     */
    public boolean isRewardVideoLoad1(){
        return isLoadRewardVideo1;
    }
    public boolean isRewardVideoLoad2(){
        return isLoadRewardVideo2;
    }






    /**
     * Each call destroys mRewardVideoAD1, replaces it with a new instance and resets the loaded
     * flag; the pending-show flag is left as it is.
     */
    public void loadRewardVideoAD1( String id){
        isLoadRewardVideo1 = false;
        Log.e("ads", "开始加载激励视频广告1");
        if(mRewardVideoAD1 != null) {
            mRewardVideoAD1.destroy();
        }
        mRewardVideoAD1 = new RewardVideoAD(this,id);

        // Same flag handling as the fullscreen listeners, plus onReward, which marks the reward to
        // be paid at close.
        mRewardVideoAD1.setRewardVideoADListener(new RewardVideoADListener() {

            @Override
            public void onADLoaded() {
                Log.e("ads", "激励广告加载完毕时回调");
                isLoadRewardVideo1 = true;
                // A pending show is consumed once here; unlike the fullscreen ads, showAD takes no
                // activity argument.
                if(isCanShowRewardVideo1){
                    isCanShowRewardVideo1 = false;
                    Log.e("ads", "广告加载完毕时回调2");
                    mRewardVideoAD1.showAD();
                }
            }

            @Override
            public void onVideoCached() {
                Log.e("ads", "视频素材缓存成功，可在此回调后进行广告展示4");
            }

            @Override
            public void onADShow() {
                Log.e("ads", "激励视频广告页面展示，此后 RewardVideoAD.hasShown()返回 true\n");
            }

            @Override
            public void onADExpose() {
                Log.e("ads", "激励视频广告曝光时调用3");
            }

            @Override
            public void onReward() {
                Log.e("ads", "广告激励发放5");
                // The reward is only recorded here; the message to Unity is sent later by
                // onADClosed.
                isLoadRewardVideo1 = false;
                isCanShowRewardVideo1 = false;
                isCanReward1 = true;
            }

            @Override
            public void onADClicked() {
                Log.e("ads", " 激励视频广告被点击时调用\n");
                isLoadRewardVideo1 = false;
                isCanShowRewardVideo1 = false;
            }

            @Override
            public void onVideoComplete() {
                Log.e("ads", " 激励视频广告视频素材播放完毕6\n");
            }

            @Override
            public void onADClosed() {
                Log.e("ads", "  激励视频广告关闭时调用\n");
                isLoadRewardVideo1 = false;
                isCanShowRewardVideo1 = false;
                // The reward message is sent only if onReward fired. isCanReward1 is not cleared
                // here, so it stays true for later closes until setIsCanReward runs.
                if(isCanReward1) {
                    UnityPlayer.UnitySendMessage("AdsManager(Clone)" , "Reward10Gold_ChinaVersion" , "");

                }

                // Released so the next show call, seeing the loaded flag false, creates and loads
                // a new instance.
                if(mRewardVideoAD1 != null) {
                    mRewardVideoAD1.destroy();
                    mRewardVideoAD1 = null;
                }
            }

            @Override
            public void onSuccess() {
                Log.e("ads", " 广告加载成功\n");
            }

            @Override
            public void onFailed(ADError error) {
                Log.e("ads", " 激励视频广告加载失败，error 对象包含了错误码和错误 信息\n");
                // A failed load also drops any pending show, so the request that caused it shows
                // nothing.
                isLoadRewardVideo1 = false;
                isCanShowRewardVideo1 = false;
                if(mRewardVideoAD1!= null) {
                    mRewardVideoAD1.destroy();
                    mRewardVideoAD1 = null;
                }


            }

            @Override
            public void onSkippedVideo() {
                Log.e("ads", " 广告被跳过\n");
                isLoadRewardVideo1 = false;
                isCanShowRewardVideo1 = false;
            }

            @Override
            public void onPreload() {
                Log.e("ads", " 广告预加载成功");
            }

        });
        mRewardVideoAD1.loadAD();

    }

    /**
     * Mirrors loadRewardVideoAD1 with slot 2's fields; both slots send the same
     * Reward10Gold_ChinaVersion message.
     */
    public void loadRewardVideoAD2( String id){
        isLoadRewardVideo2 = false;
        Log.e("ads", "开始加载激励视频广告1");
        if(mRewardVideoAD2 != null) {
            mRewardVideoAD2.destroy();
        }
        mRewardVideoAD2 = new RewardVideoAD(this,id);

        mRewardVideoAD2.setRewardVideoADListener(new RewardVideoADListener() {

            @Override
            public void onADLoaded() {
                Log.e("ads", "激励广告加载完毕时回调");
                isLoadRewardVideo2 = true;
                if(isCanShowRewardVideo2){
                    isCanShowRewardVideo2 = false;
                    Log.e("ads", "广告加载完毕时回调2");
                    mRewardVideoAD2.showAD();
                }
            }

            @Override
            public void onVideoCached() {
                Log.e("ads", "视频素材缓存成功，可在此回调后进行广告展示4");
            }

            @Override
            public void onADShow() {
                Log.e("ads", "激励视频广告页面展示，此后 RewardVideoAD.hasShown()返回 true\n");
            }

            @Override
            public void onADExpose() {
                Log.e("ads", "激励视频广告曝光时调用3");
            }

            @Override
            public void onReward() {
                Log.e("ads", "广告激励发放5");
                isLoadRewardVideo2 = false;
                isCanShowRewardVideo2 = false;
                isCanReward2 = true;
            }

            @Override
            public void onADClicked() {
                Log.e("ads", " 激励视频广告被点击时调用\n");
                isLoadRewardVideo2 = false;
                isCanShowRewardVideo2 = false;
            }

            @Override
            public void onVideoComplete() {
                Log.e("ads", " 激励视频广告视频素材播放完毕6\n");
            }

            @Override
            public void onADClosed() {
                Log.e("ads", "  激励视频广告关闭时调用\n");
                isLoadRewardVideo2 = false;
                isCanShowRewardVideo2 = false;
                if(isCanReward2) {
                    UnityPlayer.UnitySendMessage("AdsManager(Clone)" , "Reward10Gold_ChinaVersion" , "");

                }

                if(mRewardVideoAD2!= null) {
                    mRewardVideoAD2.destroy();
                    mRewardVideoAD2 = null;
                }
            }

            @Override
            public void onSuccess() {
                Log.e("ads", " 广告加载成功\n");
            }

            @Override
            public void onFailed(ADError error) {
                Log.e("ads", " 激励视频广告加载失败，error 对象包含了错误码和错误 信息\n");
                isLoadRewardVideo2 = false;
                isCanShowRewardVideo2 = false;
                if(mRewardVideoAD2!= null) {
                    mRewardVideoAD2.destroy();
                    mRewardVideoAD2 = null;
                }


            }

            @Override
            public void onSkippedVideo() {
                Log.e("ads", " 广告被跳过\n");
                isLoadRewardVideo2 = false;
                isCanShowRewardVideo2 = false;
            }

            @Override
            public void onPreload() {
                Log.e("ads", " 广告预加载成功");
            }

        });
        mRewardVideoAD2.loadAD();

    }



    public void showRewardVideoAD1( String id){
        // A loaded ad plays at once; otherwise a show is queued and the load's onADLoaded plays
        // it.
        if(isLoadRewardVideo1) {

            Log.e("ads", "show激励视频广告1");
            mRewardVideoAD1.showAD();
        }else {
            isCanShowRewardVideo1 = true;
            loadRewardVideoAD1(id);
        }

    }
    public void showRewardVideoAD2( String id){
        // Same show-or-queue flow as showRewardVideoAD1, for slot 2.
        if(isLoadRewardVideo2) {

            Log.e("ads", "show激励视频广告2");
            mRewardVideoAD2.showAD();
        }else {
            isCanShowRewardVideo2 = true;
            loadRewardVideoAD2(id);
        }

    }

    /**
     * Clears both reward marks; calling it after a reward is handled keeps a later close without a
     * reward from sending the reward message again.
     */
    public void setIsCanReward() {
        isCanReward1 = false;
        isCanReward2 = false;
    }



    @Override public void onUnityPlayerUnloaded() {
        // When the player unloads, the task is sent to the background instead of the activity
        // being finished.
        moveTaskToBack(true);
    }

    @Override public void onUnityPlayerQuitted() {
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Keep the latest intent available and forward it to the player
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Updating Unity Player override command line arguments
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Returns the arguments unchanged; a subclass can override it to alter them before
        // onCreate stores them back.
        return cmdLine;
    }

    @Override protected void onDestroy ()
    {
        // The player is destroyed before super.onDestroy, and the four ad instances are released
        // after it.
        mUnityPlayer.destroy();
        super.onDestroy();

        if(mFullscreenVideoAD1!= null) {
            mFullscreenVideoAD1.destroy();
            mFullscreenVideoAD1 = null;
        }
        if(mFullscreenVideoAD2!= null) {
            mFullscreenVideoAD2.destroy();
            mFullscreenVideoAD2 = null;
        }
        if(mRewardVideoAD1!= null) {
            mRewardVideoAD1.destroy();
            mRewardVideoAD1 = null;
        }
        if(mRewardVideoAD2!= null) {
            mRewardVideoAD2.destroy();
            mRewardVideoAD2 = null;
        }


    }

    // onPause()/onResume() are forwarded to UnityPlayer
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is forwarded as a low-memory signal; other levels go
        // to super only.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to Unity; all others take normal dispatch, which
        // reaches onKeyDown and onKeyUp below and injects them there.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ?
                mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    /**
     * Each handler returns injectEvent's result, so Android treats the event as consumed only when
     * the player reports it handled.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
}
