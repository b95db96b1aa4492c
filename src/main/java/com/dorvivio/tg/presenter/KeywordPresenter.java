package com.dorvivio.tg.presenter;

import com.dorvivio.tg.bean.KeywordBean;
import com.dorvivio.tg.view.ActivityView;
import com.dorvivio.tg.view.IntView;
import com.dorvivio.tg.view.KeywordBeanListView;
import com.dorvivio.tg.view.KeywordBeanView;

public interface KeywordPresenter {
    /**
     * @param state 0全部 1已支付 2已过期 3未支付
     * @param view  回调接口
     */
    void getCount(int state, final IntView view);


    /**
     * @param sn    偏移量
     * @param rn    数量
     * @param state 0全部 1已支付 2已过期 3未支付
     * @param view  回调接口
     */
    void getLists(int sn, int rn, int state, final KeywordBeanListView view);

    /**
     * @param _id  keyword的id
     * @param view 回调接口
     */
    void getOne(String _id, final KeywordBeanView view);

    /**
     * On success the bean holds only updatetime; all other fields stay unset.
     */
    void refreshtime(String _id, final KeywordBeanView view);

    void add(KeywordBean keywordBean, final ActivityView view);


    /**
     * Same checks as add, and the bean's id must also be non-empty.
     */
    void edit(KeywordBean keywordBean, final ActivityView view);
}
