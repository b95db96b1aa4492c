/*
 * Runs the main screen: it first asks UpdatePresenter whether a newer build exists, and only when
 * that check reports failure or no update does it fill the ViewPager with five fragment pages and
 * open the third. A page listener and a tab listener keep the page and the checked tab in step,
 * and only the page listener changes the checked state. An offered update goes through a dialog
 * that cannot be dismissed. On Android O and later the download URL is handed to an ACTION_VIEW
 * intent; earlier versions download the APK with progress and launch the installer. A failed
 * download leads to a storage-permission request that restarts the whole check.
 */
package com.dorvivio.tg.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.dorvivio.tg.R;
import com.dorvivio.tg.adapter.ViewPagerAdapter;
import com.dorvivio.tg.base.BaseActivity;
import com.dorvivio.tg.bean.Progress;
import com.dorvivio.tg.bean.UpdateBean;
import com.dorvivio.tg.helper.BottomNavigationViewHelper;
import com.dorvivio.tg.presenter.UpdatePresenter;
import com.dorvivio.tg.presenter.UpdatePresenterImpl;
import com.dorvivio.tg.ui.App;
import com.dorvivio.tg.ui.fragment.BrandFragment;
import com.dorvivio.tg.ui.fragment.HomeFragment;
import com.dorvivio.tg.ui.fragment.KeywordFragment;
import com.dorvivio.tg.ui.fragment.MyFragment;
import com.dorvivio.tg.ui.fragment.ServicetelFragment;
import com.dorvivio.tg.utils.AppUtil;
import com.dorvivio.tg.view.DownloadView;
import com.dorvivio.tg.view.UpdateBeanView;
import com.dorvivio.tg.weight.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.text.DecimalFormat;

public class MainActivity extends BaseActivity {

    /**
     * Activity reference used later to build the update dialog and to resolve the FileProvider
     * URI.
     */
    private Context context;
    private ViewPager viewPager;
    private BottomNavigationView bottomNavigationView;
    /**
     * Tab currently shown as checked; null until the first page change, when item 0 is taken to be
     * the checked one.
     */
    private MenuItem menuItem;
    private UpdatePresenter updatePresenter;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_WRITE_PERMISSION = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key is consumed so it has no effect here; every other key gets the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void init() {
        context = this;
        updatePresenter = new UpdatePresenterImpl();
        // No pages are attached here; checkUpdate's fail callback attaches them, so the pager
        // stays empty until the check answers.
        checkUpdate();
        viewPager = findViewById(R.id.am_viewpager);
        bottomNavigationView = findViewById(R.id.am_bottom_navigation);
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Unchecks the previous tab before checking the one for the new page. When the
                // pages first open on page 2, menuItem is still null, so item 0 is unchecked and
                // item 2 is checked.
                if (menuItem == null) {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                } else {
                    menuItem.setChecked(false);
                }
                menuItem = bottomNavigationView.getMenu().getItem(position);
                menuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Maps each tab to page index 0 to 4; an unknown id falls back to page 0.
                switch (item.getItemId()) {
                    case R.id.main_bottom_nav_keyword:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.main_bottom_nav_tg:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.main_bottom_nav_home:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.main_bottom_nav_help:
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.main_bottom_nav_my:
                        viewPager.setCurrentItem(4);
                        break;
                    default:
                        viewPager.setCurrentItem(0);
                        break;
                }
                // Returning false keeps the navigation view from marking the tab itself; the
                // checked state is set only in onPageSelected, which runs when the page changes.
                return false;
            }
        });
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls fixes the page indices that the tab listener selects
        // by number, so reordering them changes which page each tab opens.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(KeywordFragment.newInstance());
        adapter.addFragment(BrandFragment.newInstance());
        adapter.addFragment(HomeFragment.newInstance());
        adapter.addFragment(ServicetelFragment.newInstance());
        adapter.addFragment(MyFragment.newInstance());
        viewPager.setAdapter(adapter);
    }

    private void checkUpdate() {
        try {
            // The installed version number is sent with the check; if the package lookup throws,
            // nothing else runs, so neither a dialog nor pages appear.
            int version = AppUtil.getLocalVersion(App.context);
            updatePresenter.checkUpdate(version, new UpdateBeanView() {
                @Override
                public void success(UpdateBean bean) {
                    showUpdateDialog(bean);
                }

                @Override
                public void showProgress() {

                }

                @Override
                public void hideProgress() {

                }

                @Override
                public void fail(int code) {
                    // No update (NET_STATUS_RECODE_UPDATE_NO) opens the pages; so does a check
                    // that fails, which leaves the update for the next start.
                    setupViewPager(viewPager);
                    // Index 2 is the HomeFragment page, so the app opens on the home tab.
                    viewPager.setCurrentItem(2);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    private void showUpdateDialog(final UpdateBean bean) {
        // The dialog is not cancelable and has only a confirm button, so it can only be left by
        // starting the update; its message is the update's log text.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.update_hint))
                .setMessage(bean.getLog())
                .setPositiveButton("确认升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        showUpdateLoading(bean.getDownloadurl());
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    private void showUpdateLoading(String downloadurl) {
        // From Android O the download URL is only handed to whatever activity handles ACTION_VIEW
        // for it; no download or install happens in the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(Uri.parse(downloadurl));
            startActivity(intent);
        } else {
            final LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setInterceptBack(false);
            loadingDialog.setSuccessText(String.valueOf(getResources().getText(R.string.app_name_english)));
            loadingDialog.show();

            // The APK goes to the public Downloads folder under the English app name plus .apk;
            // success builds the installer URI from the same two values, so they must stay in
            // step.
            final String downloadPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;
            final String downloadName = getResources().getString(R.string.app_name_english) + ".apk";
            updatePresenter.downloadUpdate(downloadurl,
                    downloadPath,
                    downloadName, new DownloadView() {

                        @Override
                        public void success() {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Only versions below O reach this point. On N the file must be shared
                            // as a FileProvider content URI with a read grant, because file URIs
                            // cannot be exposed there. Older versions use a plain file URI and a
                            // new-task flag.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri apkUri = FileProvider.getUriForFile(context, "com.dorvivio.tg.provider",
                                        new File(downloadPath + "/" + downloadName));
                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(new File(downloadPath + "/" + downloadName))
                                        , "application/vnd.android.package-archive");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            startActivity(intent);
                            // The app's own process ends right after the installer is started.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            // The fraction times 100 is shown with at most two decimals and no
                            // trailing zeros: 0.4567 gives "45.67%", 0.5 gives "50%".
                            loadingDialog.setLoadingText(new DecimalFormat("##.##").format(progress.getFraction() * 100) + "%");
                        }

                        @Override
                        public void showProgress() {

                        }

                        @Override
                        public void hideProgress() {

                        }

                        @Override
                        public void fail(int code) {
                            // A failed download is followed by a storage-permission request, which
                            // in turn restarts the update check from the beginning.
                            loadingDialog.close();
                            requestWritePermission();
                        }
                    });
        }
    }

    private void requestWritePermission() {
        // Below M, permissions are granted at install time, so the check restarts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            for (String str : permissions) {
                // If the permission is missing, the request is sent and the loop stops, and the
                // retry then comes from onRequestPermissionsResult. If it is already granted, the
                // check restarts here.
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    requestPermissions(permissions, REQUEST_CODE_WRITE_PERMISSION);
                    return;
                } else {
                    //这里就是权限打开之后自己要操作的逻辑
                    checkUpdate();
                }
            }

        } else {
            checkUpdate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the user has answered the request made in requestWritePermission, the update is
        // tried again.
        if (requestCode == REQUEST_CODE_WRITE_PERMISSION) {
            // grantResults are not read, so a denied request also restarts the check.
            checkUpdate();
        }
    }
}
