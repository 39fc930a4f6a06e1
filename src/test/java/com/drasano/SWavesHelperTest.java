/*
 * Tests SWavesHelper's static helpers for exiting, reading manifest and device values, reporting
 * the network, choosing the storage path, deleting folders and opening URLs. Each test builds a
 * set-up MobileMMActivity that the helpers act on, and clears NativeCalls so that only the test's
 * own calls are seen. Expected values come from the test manifest and from whatever the
 * Robolectric shadows are set to inside the test.
 */
package com.drasano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Collections;

import nativegame.NativeCalls;

import org.cocos2dx.cpp.MobileMMActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SWavesHelperTest {
    private MobileMMActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MobileMMActivity.class).setup().get();
        NativeCalls.take();
    }

    private void assertOpened(String url) {
        // Each call consumes one recorded activity start, so calls must follow the order of the
        // URLs opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    @Test
    public void exitFinishesAndKillsBackgroundProcessesWithoutNativeExit() {
        // Exit finishes the activity and asks ActivityManager to kill background processes of the
        // app's package, without calling native code.
        SWavesHelper.Exit();
        assertTrue(activity.isFinishing());
        assertEquals("com.elvelin.yomonsters",
                shadowOf(activity.getSystemService(ActivityManager.class)).getBackgroundPackage());
        assertEquals(Collections.emptyList(), NativeCalls.take());
    }

    @Test
    public void packageValuesComeFromTheManifest() {
        // id, version and name come from the package info; other keys are read as manifest values,
        // as android.app.lib_name shows, and an unknown key gives an empty string rather than
        // null.
        assertEquals("com.elvelin.yomonsters", SWavesHelper.getPackageValue("id"));
        assertEquals("1.0", SWavesHelper.getPackageValue("version"));
        assertEquals("Yo Monsters", SWavesHelper.getPackageValue("name"));
        assertEquals("cocos2dcpp", SWavesHelper.getPackageValue("android.app.lib_name"));
        assertEquals("", SWavesHelper.getPackageValue("no.such.key"));
        assertEquals(1, SWavesHelper.getPackageVersionCode());
    }

    @Test
    public void systemProperties() {
        ShadowBuild.setBrand("brand");
        ShadowBuild.setManufacturer("maker");
        // mix joins brand, manufacturer and serial in query-string form.
        assertEquals("brand=brand&manufacturer=maker&serial=" + Build.SERIAL,
                SWavesHelper.getSystemProperty("mix"));
        assertEquals(Build.VERSION.RELEASE, SWavesHelper.getSystemProperty("version"));
        assertEquals("", SWavesHelper.getSystemProperty("unknown"));

        // uuid is built from the Android ID, device id and SIM serial, which can only be read with
        // READ_PHONE_STATE; the expected string is fixed for these three inputs, so changing how
        // it is derived breaks this check.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("dev");
        shadowOf(tm).setSimSerialNumber("sim");
        assertEquals("00000000-0001-793c-0001-84150001bcd7", SWavesHelper.getSystemProperty("uuid"));
    }

    @Test
    public void networkStatusPrefersMobileThenWifi() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo.DetailedState on = NetworkInfo.DetailedState.CONNECTED;
        NetworkInfo.DetailedState off = NetworkInfo.DetailedState.DISCONNECTED;
        int mobile = ConnectivityManager.TYPE_MOBILE;
        int wifi = ConnectivityManager.TYPE_WIFI;
        shadowOf(cm).setNetworkInfo(mobile, ShadowNetworkInfo.newInstance(off, mobile, 0, true, false));
        shadowOf(cm).setNetworkInfo(wifi, ShadowNetworkInfo.newInstance(off, wifi, 0, true, false));
        // With both networks disconnected the answer is none, and the "network" property gives the
        // same answer as getNetworkStatus.
        assertEquals("none", SWavesHelper.getSystemProperty("network"));
        shadowOf(cm).setNetworkInfo(wifi, ShadowNetworkInfo.newInstance(on, wifi, 0, true, true));
        assertEquals("wifi", SWavesHelper.getNetworkStatus());
        shadowOf(cm).setNetworkInfo(mobile, ShadowNetworkInfo.newInstance(on, mobile, 0, true, true));
        // With both networks connected, mobile wins over wifi.
        assertEquals("mobile", SWavesHelper.getNetworkStatus());
    }

    @Test
    public void storagePathIsExternalOnlyWhenMounted() {
        // When storage is mounted the path is the app's own folder on external storage, created if
        // missing; when unmounted it falls back to the internal files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String external = SWavesHelper.getStoragePath();
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/com.elvelin.yomonsters/files", external);
        assertTrue(new File(external).isDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(activity.getFilesDir().getAbsolutePath(), SWavesHelper.getStoragePath());
    }

    @Test
    public void deleteFolderRemovesTheWholeTree() throws Exception {
        File tree = new File(activity.getFilesDir(), "tree");
        assertTrue(new File(tree, "a/b").mkdirs());
        assertTrue(new File(tree, "a/b/file").createNewFile());
        assertTrue(new File(tree, "file").createNewFile());
        // Nested folders and their files all go; the second call, on a path that no longer exists,
        // must not throw.
        SWavesHelper.deleteFolder(tree.getPath());
        assertFalse(tree.exists());
        SWavesHelper.deleteFolder(tree.getPath());
    }

    @Test
    public void openURLAndStoreFallBackToTheWebPage() {
        SWavesHelper.openURL("http://example.com/page");
        assertOpened("http://example.com/page");
        // The store opens first through a market URI for the package.
        SWavesHelper.OpenStoreWithPackageName("com.example.game", "");
        assertOpened("market://details?id=com.example.game");

        // No market app: the store's web page opens instead.
        String web = "http://play.google.com/store/apps/details?id=com.example.game";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, starting an intent that no activity resolves fails; only the
        // web URL has a resolver here, so the market intent fails and the helper opens the web
        // page instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        SWavesHelper.OpenStoreWithPackageName("com.example.game", "");
        assertOpened(web);
    }
}
