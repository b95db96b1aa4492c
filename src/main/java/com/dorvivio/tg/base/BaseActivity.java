/*
 * Common base for the app's activities. Each one gets a status bar look chosen by Android version,
 * is locked to portrait, starts with the soft keyboard hidden, and calls App.checkNetwork.
 * Subclasses must call super.onCreate for these settings to apply.
 */
package com.dorvivio.tg.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorvivio.tg.R;
import com.dorvivio.tg.ui.App;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStateBar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        App.checkNetwork();
    }

    /**
     * 设置状态栏的背景颜色
     */
    private void setTransparentStateBar() {
        Window window = getWindow();
        // From Android 5.0 on, the status bar simply takes the title bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果版本大于等于5.0
            window.setStatusBarColor(getResources().getColor(R.color.title_bar_bg));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 4.4 there is no status bar color call, so the content is laid out full screen
            // under a translucent status bar in sticky immersive mode; below 4.4 nothing changes.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
