/*
 * Turns a JSON response string into a NetDataBean by copying its data, info and status fields.
 */
package com.dorvivio.tg.utils;

import com.dorvivio.tg.bean.NetDataBean;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {

    public static NetDataBean getNetData(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        NetDataBean netDataBean = new NetDataBean();
        netDataBean.setData(jsonObject.getString("data"));
        netDataBean.setInfo(jsonObject.getString("info"));
        // Status is read through getString, so either a number or a numeric string works; a
        // missing key throws JSONException and non-numeric text throws NumberFormatException.
        netDataBean.setStatus(Integer.parseInt(jsonObject.getString("status")));
        return netDataBean;
    }


}
