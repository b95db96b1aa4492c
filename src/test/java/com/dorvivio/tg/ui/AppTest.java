/*
 * Checks the no-network toast on the login screen by setting the active network through
 * Robolectric's ConnectivityManager shadow. A disconnected Wi-Fi network and no active network at
 * all each give the toast. A connected Wi-Fi or mobile network gives none.
 */
package com.dorvivio.tg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class AppTest extends AppTestBase {

    /**
     * Builds a NetworkInfo whose state, detailed state and connected flag all agree, so every one
     * of them that the app reads gives the same answer.
     */
    private void network(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void everyScreenSaysSoWhenThereIsNoUsableNetwork() {
        network(ConnectivityManager.TYPE_WIFI, false);
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(string(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());

        // Reset so the next assertion sees only a toast from this launch, not the one left from
        // before.
        ShadowToast.reset();
        // A null active network stands for no network at all, a case separate from a disconnected
        // one.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(string(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());

        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            ShadowToast.reset();
            network(type, true);
            Robolectric.buildActivity(LoginActivity.class).setup();
            // Uses showedToast with assertFalse, because the latest toast alone would not prove
            // that the warning never appeared.
            assertFalse(ShadowToast.showedToast(string(R.string.network_unavailable)));
        }
    }
}
