/*
 * Lists past search strings, filling each row's text and forwarding taps on its delete button to
 * the base adapter's child-click handling. Row height is forced from a dimension resource when
 * each holder is built.
 */
package com.meta.metaapp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meta.metaapp.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, SearchHistoryAdapter.SearchHistoryViewHolder>{
    @Nullable
    private List<String> items;

    @Override
    protected void convert(SearchHistoryViewHolder helper, String item) {
        bindHistoryItem(helper, item);
    }

    public SearchHistoryAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        // Keeps the same list reference that was handed to the base adapter; it may be null.
        items = data;
    }

    protected void bindHistoryItem(SearchHistoryViewHolder holder, String item) {
        holder.setText(R.id.tv_content,item);
        holder.addOnClickListener(R.id.ib_del);
    }
    class SearchHistoryViewHolder extends BaseViewHolder {
        public SearchHistoryViewHolder(View view) {
            super(view);
            // getDimension returns a float in pixels, which is cast down here to an int height.
            itemView.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)mContext.getResources().getDimension(R.dimen.search_history_item_height)));
        }

    }
}
