/*
 * Callback view whose success method receives a single KeywordBean result.
 */
package com.dorvivio.tg.view;

import com.dorvivio.tg.base.BaseView;
import com.dorvivio.tg.bean.KeywordBean;

public interface KeywordBeanView extends BaseView {
    void success(KeywordBean keywordBean);
}
