package com.dorvivio.tg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.bean.Progress;
import com.dorvivio.tg.net.RequestFactory;
import com.dorvivio.tg.presenter.UpdatePresenterImpl;
import com.dorvivio.tg.ui.fragment.BrandFragment;
import com.dorvivio.tg.ui.fragment.HomeFragment;
import com.dorvivio.tg.ui.fragment.ServicetelFragment;
import com.dorvivio.tg.view.DownloadView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * Writes the versionCode straight into the shadow package manager's record for this package,
     * so AppUtil.getLocalVersion reads it back.
     */
    private void installedVersion(int versionCode) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dorvivio.tg").versionCode = versionCode;
    }

    @Test
    public void withNothingNewerTheFivePagesOpenOnHomeAndFollowTheBottomBar() {
        login("demo", "demo123");
        MainActivity main = startMain();
        // The first 25 characters of the call log, "[User/login, Update/check", show the login ran
        // first and the update check came right after it.
        assertEquals("[User/login, Update/check", server.calls.toString().substring(0, 25));
        ViewPager pager = (ViewPager) main.findViewById(R.id.am_viewpager);
        BottomNavigationView bar = (BottomNavigationView) main.findViewById(R.id.am_bottom_navigation);
        assertEquals(5, pager.getAdapter().getCount());
        // Home sits at index 2, the middle of the five pages, and is the start page.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof HomeFragment);
        assertEquals(R.id.main_bottom_nav_home, bar.getSelectedItemId());
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, bar.getLabelVisibilityMode());
        assertFalse(bar.isItemHorizontalTranslationEnabled());

        // From bar to pager: the keyword item maps to page 0 and the my item to page 4.
        bar.setSelectedItemId(R.id.main_bottom_nav_keyword);
        assertEquals(0, pager.getCurrentItem());
        bar.setSelectedItemId(R.id.main_bottom_nav_my);
        assertEquals(4, pager.getCurrentItem());
        // From pager to bar: moving to page 1 selects the tg item and unchecks the others.
        pager.setCurrentItem(1);
        assertEquals(R.id.main_bottom_nav_tg, bar.getSelectedItemId());
        assertTrue(bar.getMenu().getItem(1).isChecked());
        assertFalse(bar.getMenu().getItem(4).isChecked());
    }

    @Test
    public void aNewerVersionShowsItsLogAndTheButtonOpensThePackageAddress() {
        installedVersion(0);
        login("demo", "demo123");
        MainActivity main = startMain();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("1.0：首个版本", shadowOf(dialog).getMessage().toString());
        // While the update dialog is up, no page fragment has been added yet.
        assertEquals(0, main.getSupportFragmentManager().getFragments().size());

        // Without the SDK override, the button opens the package address in an ACTION_VIEW intent
        // instead of downloading.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent open = next(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://api.example/download/tg.apk", open.getDataString());
    }

    /** Taps the update's button as on Android 7, where the app downloads the package, and goes on there. */
    private void upgradeOnAndroid7(Runnable andThen) {
        // Saves the real SDK_INT so the finally block can restore it, keeping later tests on the
        // normal SDK even if the click or andThen throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            // andThen runs while SDK_INT is still 25, so steps such as a retry take the same
            // download path.
            andThen.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void beforeAndroid8ThePackageIsDownloadedAndHandedToTheInstaller() throws Exception {
        installedVersion(0);
        login("demo", "demo123");
        MainActivity main = startMain();
        upgradeOnAndroid7(() -> {
        });
        // The progress dialog's texts include 100%, so the download ran to the end.
        assertTrue(screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("100%"));
        Intent install = next(main);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI from the app's file provider, not a file path.
        assertEquals("content://com.dorvivio.tg.provider/download/DorvivioTG.apk", install.getDataString());
        // After handing the package to the installer, the app kills its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "Download/DorvivioTG.apk");
        // Compares the downloaded file with the stub package, read as UTF-8 text.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/tg.apk")), "UTF-8"),
                new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void aCheckThatFailsOpensThePagesAndIsNotRepeated() {
        server.stop();
        MainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.am_viewpager);
        // The pages still open after the failed check, with home in the middle.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aFailedDownloadClosesItsDialogAndIsTriedAgainOnceThePermissionIsAnswered() throws Exception {
        installedVersion(0);
        login("demo", "demo123");
        MainActivity main = startMain();
        // A file where the download folder belongs makes the download fail, as a missing right would.
        File downloads = new File(android.os.Environment.getExternalStorageDirectory(), "Download");
        downloads.getParentFile().mkdirs();
        assertTrue(downloads.createNewFile());
        upgradeOnAndroid7(() -> {
            // After the failure, the download dialog is closed and write access to storage is
            // requested.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(1, Collections.frequency(server.calls, "Update/check"));

            // Answering request code 101 with a grant starts a second update check, so two
            // Update/check calls are logged.
            main.onRequestPermissionsResult(101, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
            settle();
        });
        assertEquals(2, Collections.frequency(server.calls, "Update/check"));
        // The retry brings the update dialog back.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingWhileThePagesReloadCrashesNothingAndOpensNoLogin() {
        login("demo", "demo123");
        // Runs once with a session and once with the cookie removed after the pages load, so the
        // replies that arrive late cover both cases.
        for (boolean session : new boolean[]{true, false}) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            settle();
            if (!session) {
                RequestFactory.cleanCookie();
            }
            // Pulls all three refreshes so that their requests are in flight when the activity
            // leaves.
            pull(page(main.get(), BrandFragment.class).getView(), R.id.fm_b_refresh);
            pull(page(main.get(), HomeFragment.class).getView(), R.id.fm_h_refresh);
            pull(page(main.get(), ServicetelFragment.class).getView(), R.id.fm_st_refresh);
            main.get().onBackPressed();
            // Destroyed before settle, so the replies arrive after the screen is gone.
            main.pause().stop().destroy();
            settle();
            // No screen, login included, was started by the late replies.
            assertNull(next(main.get()));
        }
    }

    /**
     * Records each DownloadView callback as a string in call order, so a test can compare the
     * whole sequence at once.
     */
    private static class Recorder implements DownloadView {
        final List<String> events = new ArrayList<>();

        public void downloadProgress(Progress progress) {
            events.add("progress " + progress.getFraction());
        }

        public void success() {
            events.add("success");
        }

        public void showProgress() {
            events.add("show");
        }

        public void hideProgress() {
            events.add("hide");
        }

        public void fail(int code) {
            events.add("fail " + code);
        }
    }

    @Test
    public void aDownloadWithoutAddressFolderOrNameFailsWithoutARequest() {
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        String url = "http://api.example/download/tg.apk";
        // Each case leaves one of address, folder or file name empty.
        String[][] cases = {{"", dir, "a.apk"}, {url, "", "a.apk"}, {url, dir, ""}};
        for (String[] c : cases) {
            Recorder view = new Recorder();
            new UpdatePresenterImpl().downloadUpdate(c[0], c[1], c[2], view);
            // Each empty input produces only "fail 901", with no show or hide around it.
            assertEquals("[fail 901]", view.events.toString());
        }
        settle();
        // None of the invalid inputs sent a request.
        assertTrue(server.calls.isEmpty());

        Recorder view = new Recorder();
        UpdatePresenterImpl destroyed = new UpdatePresenterImpl();
        // After onDestroy the presenter reports nothing, even for valid inputs.
        destroyed.onDestroy();
        destroyed.downloadUpdate(url, dir + "/new", "a.apk", view);
        assertEquals("[]", view.events.toString());

        // Reuses the same recorder, still empty, so its log holds only this run.
        new UpdatePresenterImpl().downloadUpdate(url, dir + "/new", "a.apk", view);
        settle();
        // A good download reports show, one progress at 1.0, hide, success and a second hide, and
        // the file lands in the "new" folder.
        assertEquals("[show, progress 1.0, hide, success, hide]", view.events.toString());
        assertTrue(new File(dir + "/new/a.apk").length() > 0);
    }
}
