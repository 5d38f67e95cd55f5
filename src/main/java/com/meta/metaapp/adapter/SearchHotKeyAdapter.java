/*
 * Shows hot search keywords, writing each HotKey's keyword into the row's text view with no click
 * wiring of its own. Every holder gets full width and the same fixed height resource as the search
 * history rows.
 */
package com.meta.metaapp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meta.metaapp.R;
import com.meta.metaapp.bean.search.HotKey;

import java.util.List;

public class SearchHotKeyAdapter extends BaseQuickAdapter<HotKey, SearchHotKeyAdapter.SearchHotKeyViewHolder>{
    @Nullable
    private List<HotKey> items;

    @Override
    protected void convert(SearchHotKeyViewHolder helper, HotKey item) {
        bindHotKey(helper, item);
    }

    public SearchHotKeyAdapter(int layoutResId, @Nullable List<HotKey> data) {
        super(layoutResId, data);
        // Holds the same list reference given to the base adapter, which may be null.
        items = data;
    }

    protected void bindHotKey(SearchHotKeyViewHolder holder, HotKey item) {
        holder.setText(R.id.tv_content,item.getKeyword());
    }
    class SearchHotKeyViewHolder extends BaseViewHolder {
        public SearchHotKeyViewHolder(View view) {
            super(view);
            // The float pixel dimension is truncated to an int for the row height.
            itemView.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)mContext.getResources().getDimension(R.dimen.search_history_item_height)));
        }

    }
}
