/*
 * Callback view whose success method receives an ArrayList of KeywordBean results.
 */
package com.dorvivio.tg.view;

import com.dorvivio.tg.base.BaseView;
import com.dorvivio.tg.bean.KeywordBean;

import java.util.ArrayList;

public interface KeywordBeanListView extends BaseView {
    void success(ArrayList<KeywordBean> keywordBeans);
}
