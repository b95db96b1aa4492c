/*
 * Feeds a ListView with one row per KeywordBean, showing its keywords, a colored status label, a
 * formatted update time, and modify and refresh buttons. getView inflates each row, stores its
 * widgets in a ViewHolder tag, and setItem fills them. Button taps go to the
 * KeywordItemButtonOnClickListener with the bean id, and refresh also sends the row position. The
 * caller can hand that position back to updateItem, which changes the stored bean's update time
 * and the visible row's time text without redrawing the list. setList replaces every row at once.
 */
package com.dorvivio.tg.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.tg.R;
import com.dorvivio.tg.bean.KeywordBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.KeywordItemButtonOnClickListener;
import com.dorvivio.tg.utils.DateUtil;
import com.dorvivio.tg.weight.IconFontTextView;

import java.util.ArrayList;
import java.util.List;

public class KeywordListAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to read the status strings and colors.
     */
    private Context context;
    /**
     * Backing list shared with the constructor's caller; setList clears and refills this same
     * object instead of replacing it, so the caller's reference sees every change.
     */
    private ArrayList<KeywordBean> list;
    /**
     * 点击监听接口
     */
    private KeywordItemButtonOnClickListener listener;

    public KeywordListAdapter(Context context, ArrayList<KeywordBean> list, KeywordItemButtonOnClickListener listener) {
        this.context = context;
        this.list = list;
        // Receives the modify and refresh taps from every row.
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id moves with its row when setList changes the
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        //每次都重新加载子选项布局
        if (true) {
            // A new row is inflated on every call and its holder is attached as the view's tag;
            // updateItem relies on that tag to reach the time widget of a row on screen.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.keyword_listview_item, null);
            viewHolder.title = convertView.findViewById(R.id.kli_title);
            viewHolder.state = convertView.findViewById(R.id.kli_state);
            viewHolder.modify = convertView.findViewById(R.id.kli_modify);
            viewHolder.time = convertView.findViewById(R.id.kli_time);
            viewHolder.refresh = convertView.findViewById(R.id.kli_refresh);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the newly inflated row with its layout defaults.
        final KeywordBean bean = (KeywordBean) getItem(position);
        if (null != bean) {
            setItem(bean, viewHolder, position);
        }

        return convertView;
    }

    /**
     * 设置子选项
     *
     * @param bean   对象实体
     * @param holder 控件加载辅助类
     */
    private void setItem(final KeywordBean bean, final ViewHolder holder, final int position) {
        holder.title.setText(bean.getKeywords());
        Resources res = context.getResources();
        // Start of the status text; the status name in parentheses is appended below.
        String state = (String) res.getText(R.string.status_add_colon);
        String theState = "";
        // Default color for a state that matches none of the four cases, in which case theState
        // stays empty.
        int color = res.getColor(R.color.status_one);
        // The case labels are the keyword state values -1, 0, 1 and 2.
        switch (bean.getState()) {
            case NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_NOT_THROUGH:
                theState = (String) res.getText(R.string.keyword_status_not_through);
                color = res.getColor(R.color.keyword_status_not_through);
                break;
            case NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_UNAUDITED:
                theState = (String) res.getText(R.string.keyword_status_unaudited);
                color = res.getColor(R.color.keyword_status_unaudited);
                break;
            case NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_NORMAL:
                theState = (String) res.getText(R.string.keyword_status_normal);
                color = res.getColor(R.color.keyword_status_normal);
                break;
            case NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_OVERDUE:
                theState = (String) res.getText(R.string.keyword_status_overdue);
                color = res.getColor(R.color.keyword_status_overdue);
                break;
        }
        // The text becomes label(status), for example a 3-character label and a 2-character status
        // give a 7-character string.
        state = state + "(" + theState + ")";
        SpannableString spannableString = new SpannableString(state);
        // Only the status name is colored: the span starts after the opening parenthesis and ends
        // before the closing one. For the 7-character example the span runs from 7-2-1=4 to 6
        // exclusive, covering indices 4 and 5; with an unmatched state theState is empty and the
        // span is zero-length just before the closing parenthesis.
        spannableString.setSpan(new ForegroundColorSpan(color), state.length() - theState.length() - 1, state.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.state.setText(spannableString);
        // Uses the same pattern as updateItem, so a refreshed row shows its time in the same
        // format as a newly drawn one.
        holder.time.setText(DateUtil.getDateToString(bean.getUpdatetime(), "yyyy-MM-dd  HH:mm"));
        holder.modify.setText(context.getResources().getText(R.string.modify));

        //修改按钮点击事件
        holder.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bean id is sent for edits.
                listener.modify(bean.getId());
            }
        });
        //刷新按钮点击事件
        holder.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is sent along so the caller can later pass it to updateItem for
                // this same row.
                listener.refresh(bean.getId(), position);
            }
        });
    }

    /**
     * Updates one row after a refresh: the stored bean at position takes bean's update time, and
     * if that row is on screen its time text is rewritten in place. Subtracting the first visible
     * position gives the child index, e.g. position 12 with the list scrolled to 10 means child 2.
     * getChildAt returns null when the row is off screen; then only the data changes, and it shows
     * the next time the row is drawn. The state and keywords are not copied.
     */
    public void updateItem(KeywordBean bean, ListView listView, int position) {
        list.get(position).setUpdatetime(bean.getUpdatetime());
        View v = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (null != v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            holder.time.setText(DateUtil.getDateToString(bean.getUpdatetime(), "yyyy-MM-dd  HH:mm"));
        }
    }

    /**
     * Replaces all rows: the shared list is emptied and filled with listData in its order, then
     * notifyDataSetChanged makes the ListView call getView again.
     */
    public void setList(List<KeywordBean> listData) {
        list.clear();
        list.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * 控件加载优化类
     */
    private class ViewHolder {
        //标题
        TextView title;
        //状态
        TextView state;
        //修改按钮
        TextView modify;
        //修改时间
        TextView time;
        //刷新按钮
        IconFontTextView refresh;
    }

}
