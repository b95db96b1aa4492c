/*
 * Declares keyword operations reporting through an OnStringFinishedListener: a list fetch taking
 * sn, rn and state, getOne and refreshtime by id, and add and edit from a KeywordBean.
 */
package com.dorvivio.tg.model;

import com.dorvivio.tg.bean.KeywordBean;
import com.dorvivio.tg.listener.OnStringFinishedListener;

public interface KeywordModel {
    void getLists(int sn, int rn, int state, OnStringFinishedListener listener);

    void getOne(String id, OnStringFinishedListener listener);

    void refreshtime(String id, OnStringFinishedListener listener);

    void add(KeywordBean keywordBean, OnStringFinishedListener listener);

    void edit(KeywordBean keywordBean, OnStringFinishedListener listener);
}
