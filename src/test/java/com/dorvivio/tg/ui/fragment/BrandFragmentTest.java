/*
 * Drives the brand page inside MainActivity. open logs in, starts the main screen and takes the
 * BrandFragment's view. The helpers read a view's visibility, the colour at the logo's centre and
 * how many Brand/save calls the server saw. The demo account's brand is read-only until Modify
 * enables the fields and the submit button, and saving sends it back to review status. The trial
 * account sees the not-opened panel. A logo change goes through a picker and then the crop
 * library's activity, and is saved as soon as the crop returns; a crop error shows a toast and
 * saves nothing.
 */
package com.dorvivio.tg.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.ui.activity.MainActivity;
import com.dorvivio.tg.ui.activity.WebViewActivity;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

public class BrandFragmentTest extends AppTestBase {
    private MainActivity main;
    private View brand;

    /**
     * login runs before startMain so the page's first load already has a session.
     */
    private void open(String user, String password) {
        login(user, password);
        main = startMain();
        brand = page(main, BrandFragment.class).getView();
    }

    private boolean shows(int id) {
        return brand.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Sampling the centre pixel compares logos by colour without depending on their size.
     */
    private int logoColour() {
        Bitmap logo = ((BitmapDrawable) ((ImageButton) brand.findViewById(R.id.fm_pb_logo_upload)).getDrawable()).getBitmap();
        return logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2);
    }

    /**
     * Counted over the whole call log, so it includes every save since login.
     */
    private int saves() {
        return Collections.frequency(server.calls, "Brand/save");
    }

    @Test
    public void aBrandShowsReadOnlyAndModifyThenSubmitSavesItForReview() {
        open("demo", "demo123");
        assertTrue(shows(R.id.fm_pb_ok));
        assertFalse(shows(R.id.fm_pb_no));
        // The served demo logo is one colour, so its centre pixel identifies it; the same check
        // after saving shows a text-only save leaves the logo alone.
        assertEquals(Color.rgb(30, 136, 229), logoColour());
        assertEquals("示例科技官网", text(brand, R.id.fm_pb_title).getText().toString());
        assertEquals("products", text(brand, R.id.fm_pb_hot_line_one_url).getText().toString());
        assertEquals("联系", text(brand, R.id.fm_pb_hot_line_four_title).getText().toString());
        assertEquals(string(R.string.brand_status_1), hint(brand));
        assertEquals(R.drawable.shape_status_1, badge(brand));
        // Before Modify, the fields are disabled and the submit button is hidden.
        assertFalse(brand.findViewById(R.id.fm_pb_title).isEnabled());
        assertFalse(shows(R.id.fm_pb_submit_of_audit));

        brand.findViewById(R.id.fm_pb_modify_info).performClick();
        assertTrue(brand.findViewById(R.id.fm_pb_title).isEnabled());
        assertTrue(shows(R.id.fm_pb_submit_of_audit));
        text(brand, R.id.fm_pb_title).setText("示例科技新官网");
        text(brand, R.id.fm_pb_hot_line_two_url).setText("works");
        brand.findViewById(R.id.fm_pb_submit_of_audit).performClick();
        settle();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(string(R.string.set_info_success)));
        assertEquals("示例科技新官网", text(brand, R.id.fm_pb_title).getText().toString());
        assertEquals("works", text(brand, R.id.fm_pb_hot_line_two_url).getText().toString());
        // After a save, the status drops back to brand_status_0 with its badge, and the fields
        // lock again.
        assertEquals(string(R.string.brand_status_0), hint(brand));
        assertEquals(R.drawable.shape_status_0, badge(brand));
        assertFalse(brand.findViewById(R.id.fm_pb_title).isEnabled());
        assertEquals(Color.rgb(30, 136, 229), logoColour());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequestAndAPullReloads() {
        open("demo", "demo123");
        brand.findViewById(R.id.fm_pb_modify_info).performClick();
        // Blanking one hot-line title is enough to block the submit.
        text(brand, R.id.fm_pb_hot_line_three_title).setText("");
        brand.findViewById(R.id.fm_pb_submit_of_audit).performClick();
        settle();
        assertEquals(0, saves());
        // The refusal is reported with the get_info_error toast.
        assertEquals(string(R.string.get_info_error), toast());

        // A pull fetches the brand again, for two Brand/get calls in all. It brings back the
        // stored title in place of the unsaved blank and leaves the fields locked.
        pull(brand, R.id.fm_b_refresh);
        settle();
        assertEquals(2, Collections.frequency(server.calls, "Brand/get"));
        assertEquals("新闻", text(brand, R.id.fm_pb_hot_line_three_title).getText().toString());
        assertFalse(brand.findViewById(R.id.fm_pb_title).isEnabled());
    }

    @Test
    public void aUserWithoutTheBrandZoneSeesTheNotOpenedPanelAndMoreOpensHelp() {
        open("trial", "trial123");
        assertTrue(shows(R.id.fm_pb_no));
        assertFalse(shows(R.id.fm_pb_ok));
        assertEquals(string(R.string.promotion_brand_hint_one), hint(brand));
        assertEquals(R.drawable.shape_status_one, badge(brand));
        // The hint under More includes the support phone number.
        assertTrue(text(brand, R.id.fm_b_more_hint).getText().toString().contains(string(R.string.telephone_number_one)));

        brand.findViewById(R.id.fm_b_more).performClick();
        Intent help = next(main);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(string(R.string.link_url_help), help.getStringExtra(WebViewActivity.WEB_VIEW_URL));
    }

    /**
     * Encodes a 200 by 200 square of one colour as PNG, so the decoded crop result can be checked
     * by the colour at the logo's centre.
     */
    private static byte[] png(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void aPickedLogoIsCroppedToASquareAndSavedAtOnce() throws Exception {
        open("demo", "demo123");
        ShadowActivity host = shadowOf(main);
        brand.findViewById(R.id.fm_pb_modify_info).performClick();
        brand.findViewById(R.id.fm_pb_logo_upload).performClick();
        // The logo button starts the picker for a result, so the host's queue of
        // started-for-result intents holds the pick.
        Intent pick = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        host.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The picked Uri goes straight to CropImageActivity, with an aspect value and a maximum
        // both of 120 for a square logo.
        Intent crop = host.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getData());
        assertEquals(120, crop.getIntExtra("aspect_x", 0));
        assertEquals(120, crop.getIntExtra("max_y", 0));
        // What the crop writes there; Robolectric's image decoder reads it as a stream, not a file.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The stream is registered before the result is delivered, because the fragment reads the
        // image while handling that result.
        shadowOf(main.getContentResolver()).registerInputStream(cropped, new ByteArrayInputStream(png(Color.RED)));
        host.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        settle();
        // The crop alone triggers one save without pressing submit, and the status returns to
        // review.
        assertEquals(1, saves());
        assertEquals(Color.RED, logoColour());
        assertEquals(string(R.string.brand_status_0), hint(brand));

        brand.findViewById(R.id.fm_pb_modify_info).performClick();
        brand.findViewById(R.id.fm_pb_logo_upload).performClick();
        // A second pick, followed by a crop that ends with Crop.RESULT_ERROR.
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        host.receiveResult(host.getNextStartedActivityForResult().intent, Crop.RESULT_ERROR, new Intent());
        settle();
        assertEquals(string(R.string.picture_processing_fail), toast());
        // The failed crop adds no save, so the count stays at 1.
        assertEquals(1, saves());
    }
}
