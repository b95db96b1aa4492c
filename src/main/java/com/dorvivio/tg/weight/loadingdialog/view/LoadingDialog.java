/*
 * Builds a modal dialog in code: a ProgressBar and a line of text in a LinearLayout, turned by an
 * ObjectAnimator on rotation. The setters return this for chaining and are meant to be called
 * before show. show opens the dialog and starts the spin. close stops the spin and dismisses the
 * dialog.
 */
package com.dorvivio.tg.weight.loadingdialog.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框：模态，一个转圈加一行文字
 */
public class LoadingDialog {
    /**
     * 转圈的速度，一圈的毫秒数
     */
    public enum Speed {
        /**
         * SPEED_TWO turns faster, at 600 ms per full turn against 1000.
         */
        SPEED_ONE(1000), SPEED_TWO(600);

        private final long duration;

        Speed(long duration) {
            this.duration = duration;
        }
    }

    /**
     * 样式 1：文字在转圈下方；其他：文字在转圈右侧
     */
    private static final int STYLE_RING = 1;

    private final Dialog dialog;
    private final LinearLayout layout;
    private final TextView textView;
    private final ObjectAnimator spin;
    private String successText;

    public LoadingDialog(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        textView = new TextView(context);
        // setPadding takes raw pixels, so the gaps look smaller on denser screens.
        textView.setPadding(24, 24, 24, 24);
        layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(progressBar);
        layout.addView(textView);
        // Rotates the whole ProgressBar from 0 to 360 degrees; with INFINITE repeats it loops
        // until cancel is called.
        spin = ObjectAnimator.ofFloat(progressBar, "rotation", 0f, 360f);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        // Sets the defaults, a vertical layout and one turn per 1000 ms. This runs before the
        // dialog exists, which works because these setters touch only the layout and the animator.
        setLoadStyle(STYLE_RING).setLoadSpeed(Speed.SPEED_ONE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A touch outside does not close it, but the back key still does unless
        // setInterceptBack(true) is called.
        dialog.setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setLoadingText(String text) {
        textView.setText(text);
        return this;
    }

    public LoadingDialog setLoadStyle(int style) {
        layout.setOrientation(style == STYLE_RING ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        return this;
    }

    public LoadingDialog setLoadSpeed(Speed speed) {
        spin.setDuration(speed.duration);
        return this;
    }

    /**
     * true：返回键不关闭对话框
     */
    public LoadingDialog setInterceptBack(boolean interceptBack) {
        dialog.setCancelable(!interceptBack);
        return this;
    }

    /**
     * 加载完成时的文字
     */
    public void setSuccessText(String successText) {
        this.successText = successText;
    }

    public void show() {
        dialog.show();
        spin.start();
    }

    /**
     * 关闭；可重复调用
     */
    public void close() {
        // Cancelling first stops the endless animator even when the dialog was never shown.
        spin.cancel();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
