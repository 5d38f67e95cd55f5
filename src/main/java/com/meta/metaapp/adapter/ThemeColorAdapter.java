/*
 * Shows theme color swatches through the base recycler adapter, which calls createItemViewHolder
 * and then onBindItemViewHolder with each item. Binding sets the swatch image and shows the check
 * mark only for the chosen item, recording that item's position.
 */
package com.meta.metaapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseRecyclerAdapter;
import com.meta.metaapp.bean.theme.ThemeColorItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class ThemeColorAdapter extends BaseRecyclerAdapter<ThemeColorItem> {

    /**
     * Position of the last bound chosen item; it is set only during binding and never reset, so it
     * keeps its old value if no chosen item is bound.
     */
    private int selectedPosition;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false applies the parent's layout params
        // while letting RecyclerView attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_color, parent, false);
        return new ThemeColorViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, ThemeColorItem item) {
        ((ThemeColorViewHolder) holder).them_color.setImageResource(item.getColorResId());
        if (item.isChosen()) {
            ((ThemeColorViewHolder) holder).chosen.setVisibility(View.VISIBLE);
            selectedPosition = position;
        } else {
            ((ThemeColorViewHolder) holder).chosen.setVisibility(View.GONE);
        }
    }

    class ThemeColorViewHolder extends BaseRecyclerAdapter<ThemeColorItem>.FixedViewHolder {
        @BindView(R.id.them_color)
        CircleImageView them_color;
        @BindView(R.id.choose)
        ImageView chosen;

        public ThemeColorViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
