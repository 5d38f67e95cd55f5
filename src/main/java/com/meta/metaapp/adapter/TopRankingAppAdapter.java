/*
 * Shows a ranked list of apps followed by one footer row that reports paging state. The item count
 * is the list size plus one, and getItemViewType marks the last position as the footer, so the
 * create and bind steps either build and redraw the footer from loadState or fill a row from
 * items. setItems and setLoadState both rebind every visible row, and row clicks go to the
 * optional listener.
 */
package com.meta.metaapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meta.metaapp.R;
import com.meta.metaapp.utils.ImageLoader;
import com.meta.metaapp.widgets.RoundedImageView;
import com.meta.metalibrary.utils.ScreenUtils;

import core.meta.app.installer.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class TopRankingAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View type of the trailing footer item
    private static final int LOAD_FOOTER = -2;
    // Footer states
    private static final int LOAD_REFRESH = 0;
    private static final int LOAD_PULL_TO = 1;
    private static final int LOAD_NONE = 2;
    private static final int LOAD_HIDE = 3;

    private List<AppInfo> items;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Starts as the pull-for-more prompt until setLoadState is called; values outside 0 to 3 leave
     * the footer views as they were.
     */
    private int loadState = LOAD_PULL_TO;

    public TopRankingAppAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows use their own position as the view type; positions are never negative, so they
        // cannot clash with -2. With an empty list, position 0 is the last one and becomes the
        // footer.
        return position + 1 == getItemCount() ? LOAD_FOOTER : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == LOAD_FOOTER) {
            // Inflated with no parent, so the footer holder sets its own layout params.
            view = View.inflate(parent.getContext(), R.layout.activity_view_footer, null);
            holder = new FooterViewHolder(view);
        } else {
            view = View.inflate(parent.getContext(), R.layout.item_app_ranking, null);
            holder = new AppBoxViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch by holder class; a row holder only gets positions below items.size(), since the
        // last position is the footer.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).updateFooter();
        } else if (holder instanceof AppBoxViewHolder) {
            ((AppBoxViewHolder) holder).bindItem(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public void setItems(List<AppInfo> items) {
        // Keeps the caller's list reference rather than a copy; a null list would make
        // getItemCount throw NullPointerException.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AppInfo data);
    }

    class AppBoxViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_app_img)
        RoundedImageView ivAppImg;
        @BindView(R.id.tv_app_title)
        TextView tvAppTitle;
        @BindView(R.id.tv_app_subtitle)
        TextView tvAppSubtitle;
        @BindView(R.id.tv_app_rating)
        TextView tvAppRating;
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.ll_item_view)
        LinearLayout llItemView;

        AppBoxViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindItem(final AppInfo item, final int position) {
            ImageLoader.getInstance().loadImage(context, item.imageUrl, ivAppImg);
            ivAppImg.setCornerRadius(20);
            tvAppTitle.setText(item.getAppName());
            tvAppSubtitle.setText(item.description);
            // Two decimals, e.g. a rating of 4.5 shows as 4.50.
            tvAppRating.setText(String.format("评分: %.2f", item.averageRating));
            // Pads ranks below ten with a leading zero: position 0 shows 01, position 8 shows 09,
            // position 9 shows 10.
            if (position < 9) {
                tvRank.setText("0" + (position + 1));
            } else {
                tvRank.setText(position + 1 + "");
            }
            // The listener field is read at click time, so setting it after binding still works,
            // but position and item are the values captured when this row was bound.
            llItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_load_prompt)
        TextView tv_load_prompt;
        @BindView(R.id.progress)
        ProgressBar progress;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Gives the footer full width and a fixed 40 dp height converted to pixels for this
            // context.
            view.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dipToPx(context, 40)));
        }

        private void updateFooter() {
            // Each state sets the spinner, prompt text and footer visibility; LOAD_HIDE only hides
            // the footer, and any other state shows it again on the next bind.
            switch (loadState) {
                case LOAD_REFRESH:
                    progress.setVisibility(View.VISIBLE);
                    tv_load_prompt.setText("正在加载...");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_PULL_TO:
                    progress.setVisibility(View.GONE);
                    tv_load_prompt.setText("上拉加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_NONE:
                    System.out.println("LOAD_NONE----");
                    progress.setVisibility(View.GONE);
                    tv_load_prompt.setText("已无更多加载");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_HIDE:
                    itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
