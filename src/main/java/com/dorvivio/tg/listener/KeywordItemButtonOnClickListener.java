/*
 * Callbacks taking an item id, with refresh also receiving a position.
 */
package com.dorvivio.tg.listener;

public interface KeywordItemButtonOnClickListener {
    void modify(String id);

    void refresh(String id, int position);
}
