/*
 * Static bridge between native game code and Android. Most methods fetch the current
 * Cocos2dxActivity through Cocos2dxActivity.getContext(), while the package and MAC lookups use
 * ActivityEventDispatcher.GetActivity(). Dialog requests are wrapped in AlertTask, ExitConfirmTask
 * or XsellPopUpTask and posted to the UI thread. Query methods turn device, package and system
 * information into strings, with getSystemProperty dispatching by key to several of them. Local
 * notifications rely on shared static state: InitNotification must store the target class and
 * default icon before SendLocalNotification will schedule anything.
 */
package com.drasano;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class SWavesHelper {
    public static String TAG = "SWavesHelper";
    /**
     * Null until InitNotification runs; while null, SendLocalNotification returns without
     * scheduling.
     */
    public static Class notificationClass;
    /**
     * Icon used when the notification JSON has no icon entry.
     */
    public static int notificationIcon;

    /**
     * get sdcard path if sdcard exists size if not exists, return internal Cocos2dxHelper.getCocos2dxWritablePath();
     * (/data/data/packagename/files).
     */
    public static String getStoragePath() {
        String storagepath;
        // With external storage mounted, the path is built under the app's external data folder;
        // otherwise the cocos2d-x writable path is returned unchanged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // For a package id of com.example.game this yields <external
            // root>/Android/data/com.example.game/files.
            storagepath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data/" + getPackageValue("id") + "/files";
            File storage = new File(storagepath);
            if (!storage.exists()) {
                // Creation is attempted only when the folder is missing; its outcome is not
                // checked, so the path is returned either way.
                try {
                    storage.mkdirs();
                } catch (Error e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            storagepath = Cocos2dxHelper.getCocos2dxWritablePath();
        }
        return storagepath;
    }

    public static void OpenStoreWithPackageName(String pkg, String URL) {
        Cocos2dxActivity ctx = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        try {
            // The market: scheme is tried first; if no installed app handles it, the Play Store
            // web page for the same package is opened instead.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException anfe) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + pkg)));
        }
    }

    /**
     * バイブレーションは無効化されており、何もしない。
     *
     * @param milisecond バイブレーションを実行する時間（単位＝ミリ秒）
     */
    public static void vibrate(long milisecond) {
    }

    /**
     * 画面点灯常時化は無効化されており、何もしない。
     *
     * @param value true なら画面点灯常時化、false なら画面点灯常時化の解除
     */
    public static void setKeepScreenWake(boolean value) {
    }

    /**
     * 指定されたタイトル、メッセージ、選択ボタン名にしたがって、Alert表示を行う。
     *
     * @param title     タイトル名
     * @param message   メッセージ
     * @param items     ボタン名
     */
    public static void Alert(String title, String message, String items) {
        Cocos2dxActivity ctx = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // AlertTask is run on the UI thread, so this returns before the alert is shown.
        ctx.runOnUiThread(new AlertTask(title, message, items, ctx));
    }

    /**
     * Exit確認画面表示.
     *
     * @param title タイトル名
     * @param ok    OKボタン名
     * @param cancel    Cancelボタン名
     */
    public static void exitConfirm(String title, String ok, String cancel) {
        Cocos2dxActivity ctx = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        ctx.runOnUiThread(new ExitConfirmTask(title, ok, cancel, ctx));
    }

    /**
     * Cocos2dxActivity終了.
     */
    public static void Exit() {
        Log.i(TAG, "6w.Exit()");
        // Finish is dispatched first, so listeners are notified before background processes of
        // this package are killed.
        ActivityEventDispatcher.Instance().onEvent(ActivityEventDispatcher.EventType.Finish);
        Context ctx = Cocos2dxActivity.getContext();

        ActivityManager amgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

        amgr.killBackgroundProcesses(ctx.getPackageName());
    }

    public static String getAndroidID() {
        Cocos2dxActivity ctx = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        return Settings.System.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 端末のUUIDを返す。
     *
     * @return UUID文字列
     */
    public static String getUUID() {
        Cocos2dxActivity ctx = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        final TelephonyManager tm = (TelephonyManager) ctx.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with an empty string turns a null result into the text null, so the
        // hashCode calls below never see null here.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = android.provider.Settings.Secure.getString(ctx.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The most significant half comes from the Android ID hash. The least significant half
        // combines the device ID hash, shifted into the upper 32 bits, with the SIM serial hash,
        // taken unsigned in the lower 32 bits.
        // Identical inputs yield the identical string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        // toString renders the standard 36-character form of 8-4-4-4-12 hex groups separated by
        // hyphens.
        return deviceUuid.toString();
    }

    /**
     * ネットワークステータスを返す.
     *
     * @return wifi，mobile,none 3つのString値
     */
    public static String getNetworkStatus() {
        ConnectivityManager conMan = (ConnectivityManager) ((Cocos2dxActivity) Cocos2dxActivity.getContext())
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Mobile is checked first, so with both connected the result is mobile; none remains when
        // neither network type reports connected.
        String network = "none";
        if (mobile != null && mobile.isConnected()) {
            network = "mobile";
        } else if (wifi != null && wifi.isConnected()) {
            network = "wifi";
        }
        return network;
    }

    /**
     * xsellのポップアップの表示.
     *
     * @param tag     xsell のタグ
     * @param message xsell の表示文言
     * @param url     xsell のURL
     * @param ok      okボタンの名前
     * @param cancel  Alertに表示するCancel のボタン名
     */
    public static void xsellPopUp(String tag, String message, String url, String ok, String cancel) {
        Cocos2dxActivity ctx = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // XsellPopUpTask takes its arguments in the order context, tag, message, ok, cancel, url,
        // which differs from this method's parameter order.
        ctx.runOnUiThread(new XsellPopUpTask(ctx, tag, message, ok, cancel, url));
    }

    public static void openURL(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Unlike OpenStoreWithPackageName, any ActivityNotFoundException from startActivity
        // reaches the caller.
        Cocos2dxActivity.getContext().startActivity(intent);
    }

    public static String getMACAddress() {
        WifiManager wifimgr = (WifiManager) ActivityEventDispatcher.GetActivity()
                .getSystemService(Activity.WIFI_SERVICE);
        WifiInfo wifiInfo = wifimgr.getConnectionInfo();
        // Returns whatever address the Wi-Fi connection info reports.
        return wifiInfo.getMacAddress();
    }

    public static int getPackageVersionCode() {
        // Stays 0 if the package lookup throws NameNotFoundException.
        int ver = 0;
        Activity activity = ActivityEventDispatcher.GetActivity();
        try {
            PackageManager pkgManager = activity.getPackageManager();
            PackageInfo pkgInfo = pkgManager.getPackageInfo(activity.getPackageName(), 0);
            ver = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return ver;
    }

    /**
     * get Android PackageInfo Value
     *
     * @param key : "id" = packageName , "version" = versionName , "name" = applicationName other keyString : get
     * applicationMetaData and get value.
     */
    public static String getPackageValue(String key) {
        String value = null;
        Activity activity = ActivityEventDispatcher.GetActivity();
        try {
            PackageManager pkgManager = activity.getPackageManager();
            PackageInfo pkgInfo = pkgManager.getPackageInfo(activity.getPackageName(), 0);
            // Keys id, version and name read package fields; any other key is looked up in the
            // application's manifest meta-data. For example, getPackageValue("version") gives
            // versionName.
            if (key.equals("id")) {
                value = pkgInfo.packageName;
            } else if (key.equals("version")) {
                value = pkgInfo.versionName;
            } else if (key.equals("name")) {
                value = (String) (pkgInfo.applicationInfo.loadLabel(pkgManager));
            } else {
                ApplicationInfo appInf = pkgManager.getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA);
                value = appInf.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A missing value or a failed lookup is returned as an empty string, never null.
        if (value == null)
            value = "";

        return value;
    }

    /**
     * System Information: version / model / name / mac_address / uuid / androidID / language / country / network /
     * mix
     */
    public static String getSystemProperty(String key) {
        // Keys are compared in order and the first match wins; an unrecognised key yields an empty
        // string. For mix the result reads
        // brand=<brand>&manufacturer=<manufacturer>&serial=<serial>.
        return key.equals("version") ? Build.VERSION.RELEASE : // version
                key.equals("model") ? Build.MODEL : // model
                        key.equals("name") ? Build.USER : // name
                                key.equals("mac_address") ? getMACAddress() : // macaddress
                                        key.equals("uuid") ? getUUID() : // uuid
                                                key.equals("androidID") ? getAndroidID() : // androidID
                                                        key.equals("language") ? Locale.getDefault().getLanguage() : // language
                                                                key.equals("country") ? Locale.getDefault().getCountry() : // country
                                                                        key.equals("network") ? getNetworkStatus() : // network
                                                                                key.equals("mix") ? "brand=" + Build.BRAND + "&manufacturer=" + Build.MANUFACTURER + "&serial=" + Build.SERIAL : ""; // etc
    }

    /**
     * フォルダ削除.
     *
     * @param strfolder_path : 削除フォルダー path
     */
    public static void deleteFolder(String strfolder_path) {
        File delfolder = new File(strfolder_path);
        if (delfolder != null) {
            // Deletes depth-first, removing contents before the folder itself.
            RecursionDeleteFile(delfolder);
        }
    }

    /**
     * フォルダー再帰的削除
     */
    private static void RecursionDeleteFile(File file) {
        // A path that is neither a file nor a directory, such as one that does not exist, is left
        // untouched.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null on an I/O error; both that case and an empty folder are
            // deleted directly.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }

            // Children go first because File.delete cannot remove a non-empty directory; delete
            // results are ignored, so one undeletable child leaves its parents in place.
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }

    /**
     * Notificationのカスタマイズ設定. ここで設定しないとローカル通知は送信されない。
     *
     * @param activityName activity名（.NotificationActivityのような内部的使用クラス名）
     * @param icon         通知アイコンのリソースID
     */
    public static void InitNotification(Class activityName, int icon) {
        // Stored statically and shared with SendLocalNotification, which reads both fields.
        notificationClass = activityName;
        notificationIcon = icon;
    }

    /**
     * ローカルnotificationを発信する
     *
     * @param jstr ローカルnotificationパラメータのjsonデータ
     *             (id, userInfo, fireDate, secondsAfter, iconBadgeNumber, icon, title, text, sound)
     */
    public static void SendLocalNotification(String jstr) {
        // Returns early before InitNotification has run, or when the JSON is null or empty.
        if (notificationClass == null || jstr == null || jstr.isEmpty())
            return;

        LocalNotification anoti = new LocalNotification();
        try {
            JSONObject js = new JSONObject(jstr);
            // optInt yields 0 for a missing id.
            anoti.id = js.optInt("id");

            // userInfo -> extra
            JSONObject jsUInfo = js.optJSONObject("userInfo");
            if (jsUInfo != null) {
                anoti.extra = new Bundle();
                // Each userInfo entry is copied into the extras Bundle under the same key, read
                // with getString.
                Iterator<String> i = jsUInfo.keys();
                while (i.hasNext()) {
                    String key = i.next();
                    anoti.extra.putString(key, jsUInfo.getString(key));
                }
            }

            // fireDate (秒) が無ければ secondsAfter を使う
            anoti.when = js.optLong("fireDate") * 1000;
            if (anoti.when == 0) {
                anoti.setSecondsAfter(js.optInt("secondsAfter"));
            }
            Log.v(TAG, "local notify when = " + anoti.when + " , secondsAfter = " + js.optInt("secondsAfter") + " , jsondata = " + jstr);

            // Missing entries keep LocalNotification's own iconNumber and the icon set by
            // InitNotification.
            anoti.iconNumber = js.optInt("iconBadgeNumber", anoti.iconNumber);
            anoti.icon = js.optInt("icon", notificationIcon);
            // title and text are required: getString throws JSONException when either is absent,
            // which is caught below, and nothing is sent.
            anoti.title = js.getString("title");
            anoti.text = js.getString("text");
            // sound is optional and is parsed as a Uri only when the key exists.
            if (js.has("sound"))
            {
                anoti.sound = Uri.parse(js.getString("sound"));
            }
        } catch (JSONException ex) {
            Log.w(TAG, "SendLocalNotification() json err:" + ex.getMessage());
            ex.printStackTrace();
            // Returning here keeps a partly filled notification from being scheduled.
            return;
        }
        // Scheduled with the class stored by InitNotification.
        anoti.sendAsAlarm(Cocos2dxActivity.getContext(), notificationClass);
    }

    /**
     * ローカルnotificationを削除する
     *
     * @param id ローカル通知のID
     */
    public static void CancelLocalNotification(int id) {
        // Delegates to LocalNotification.Cancel with the current context and the given id.
        LocalNotification.Cancel(Cocos2dxActivity.getContext(), id);
    }

    /**
     * ローカルnotificationを一括削除する
     *
     * @param idMax ローカル通知のID（MAX）
     */
    public static void CancelAllLocalNotification(int idMax) {
        // idMax is passed through unchanged to LocalNotification.CancelAll.
        LocalNotification.CancelAll(Cocos2dxActivity.getContext(), idMax);
    }

    /**
     * Exit.
     */
    public static native void exit();

    /**
     * Alert選択callback.
     */
    public static native void AlertCallback(int index);
}
