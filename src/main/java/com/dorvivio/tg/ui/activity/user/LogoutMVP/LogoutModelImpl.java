/*
 * Sends the logout request through the shared request manager and maps the reply onto the
 * listener. A success status clears the stored cookies and then reports success. Any other status,
 * a reply that cannot be parsed, or a failed request reports failure.
 */
package com.dorvivio.tg.ui.activity.user.LogoutMVP;

import com.dorvivio.tg.bean.NetDataBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.net.IRequestManager;
import com.dorvivio.tg.net.IStringCallback;
import com.dorvivio.tg.net.RequestFactory;
import com.dorvivio.tg.utils.NetUtil;

import org.json.JSONException;

public class LogoutModelImpl implements LogoutModel {

    @Override
    public void logout(final OnLogoutFinishedListener listener) {

        IRequestManager requestManager = RequestFactory.getRequestManager();
        requestManager.get("http://tgapi.example/api.php?m=User&a=logout", new IStringCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    NetDataBean vo = NetUtil.getNetData(s);
                    switch (vo.getStatus()) {
                        case NetCode.NET_STATUS_RECODE_SUCCESS:
                            // Cookies are cleared before the listener is told, so any code the
                            // listener runs next sees them gone.
                            RequestFactory.cleanCookie();
                            listener.onSuccess();
                            break;
                        default:
                            listener.onFail();
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed counts as a failed logout, the same as a bad
                    // status.
                    e.printStackTrace();
                    listener.onFail();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                listener.onFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
