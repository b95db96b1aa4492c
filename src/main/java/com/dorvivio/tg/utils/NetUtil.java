package com.dorvivio.tg.utils;

import com.dorvivio.tg.bean.NetDataBean;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {

    /**
     * A missing data, info or status key throws JSONException, and a status that is not an integer
     * string throws NumberFormatException.
     */
    public static NetDataBean getNetData(String jsonObject) throws JSONException {
        JSONObject jsonObject1 = new JSONObject(jsonObject);
        NetDataBean netDataBean = new NetDataBean();
        netDataBean.setData(jsonObject1.getString("data"));
        netDataBean.setInfo(jsonObject1.getString("info"));
        netDataBean.setStatus(Integer.parseInt(jsonObject1.getString("status")));
        return netDataBean;
    }


}
