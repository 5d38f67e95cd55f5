/*
 * Renders search results, each showing the app name and an icon that Glide loads from the item's
 * icon URL into the row. Taps on the delete button are routed through the base adapter's
 * child-click callback, and each row's height comes from a result-specific dimension resource.
 */
package com.meta.metaapp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meta.metaapp.R;
import com.meta.metaapp.utils.retrofit.api.model.SearchResponse;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResponse.SearchItem, SearchResultAdapter.SearchResultViewHolder>{
    @Nullable
    private List<SearchResponse.SearchItem> items;

    @Override
    protected void convert(SearchResultViewHolder helper, SearchResponse.SearchItem item) {
        bindResult(helper, item);
    }

    public SearchResultAdapter(int layoutResId, @Nullable List<SearchResponse.SearchItem> data) {
        super(layoutResId, data);
        // Stores the same, possibly null, list reference that is passed to the base adapter.
        items = data;
    }

    protected void bindResult(SearchResultViewHolder holder, SearchResponse.SearchItem item) {
        // Both the title and the icon read through getAppDetail, so every item needs its app
        // details present.
        holder.setText(R.id.item_title, item.getAppDetail().getAppName());
        holder.addOnClickListener(R.id.ib_del);
        ImageView icon = holder.getView(R.id.item_icon);
        Glide.with(mContext).load(item.getAppDetail().getIconUrl()).into(icon);
    }
    class SearchResultViewHolder extends BaseViewHolder {
        public SearchResultViewHolder(View view) {
            super(view);
            itemView.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)mContext.getResources().getDimension(R.dimen.search_result_item_height)));
        }

    }
}
