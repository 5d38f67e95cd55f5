/*
 * Binds AppInfo items to home-screen cells showing an icon and a name, and runs a long-press edit
 * mode for deleting one item. A long press builds a shaking rotation, turns editMode on, records
 * the pressed position and rebinds that cell. The rebind starts the shake, shows the delete
 * overlay and records the view and position. In edit mode a tap on the shaking cell reports the
 * delete, leaves edit mode and removes an item from the data; a tap on any other cell only leaves
 * edit mode. exitEditMode stops every recorded view and rebinds every recorded position.
 */
package com.meta.metaapp.home;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meta.metaapp.R;
import com.meta.metaapp.utils.FastClickGuard;
import com.meta.metaapp.widgets.RoundedImageView;

import core.meta.app.installer.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeAppListAdapter extends BaseQuickAdapter<AppInfo, HomeAppListAdapter.HomeAppListViewHolder> {

    /**
     * Rebuilt on every long press because its pivot depends on a cell's size; null until the first
     * long press.
     */
    private RotateAnimation shakeAnimation;
    private OnItemDeleteListener<AppInfo> deleteListener;
    private OnItemClickListener clickListener;
    /**
     * Item view of the most recent bind; the long-press listener reads its width and height for
     * the rotation pivot.
     */
    private View currentView;
    private boolean editMode = false;
    /**
     * Adapter position that entered edit mode; only the cell bound at this position shakes.
     */
    private int animatedPosition;
    /**
     * Views and positions that were started shaking, so exitEditMode can stop and rebind exactly
     * those.
     */
    private List<View> animatingViews = new ArrayList<>();
    private List<Integer> animatedPositions = new ArrayList<>();

    public HomeAppListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(HomeAppListViewHolder baseViewHolder, AppInfo appInfo) {
        bindItem(baseViewHolder, appInfo);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Each recorded view is hidden and its animation cleared, then each recorded position is
     * rebound with edit mode off, which makes it visible again.
     */
    public void exitEditMode() {
        editMode = false;
        for (View view : animatingViews) {
            view.setAnimation(null);
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
        animatingViews.clear();
        for (Integer integer : animatedPositions) {
            notifyItemChanged(integer);
        }
        animatedPositions.clear();
    }

    public void setDeleteListener(OnItemDeleteListener<AppInfo> deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected void bindItem(final HomeAppListViewHolder holder, final AppInfo appInfo) {
        // Captured at bind time, so every click listener set below reports the position as of this
        // bind.
        final int position = holder.getLayoutPosition();
        Glide.with(mContext).load(appInfo.getIconUrl()).into(holder.icon);
        holder.name.setText(appInfo.getAppName());

        currentView = holder.itemView;
        // Reset on every bind because a recycled view may still carry edit-mode state.
        currentView.setVisibility(View.VISIBLE);
        holder.deleteLayer.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);

        if (editMode) {
            if (position == animatedPosition) {
                currentView.startAnimation(shakeAnimation);
                animatingViews.add(currentView);
                animatedPositions.add(position);
                holder.deleteLayer.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                currentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // FastClickGuard filters repeated taps, keyed on the view id.
                        if (!FastClickGuard.isFastClick(v.getId())) {
                            // The listener is told before edit mode ends and before the item is
                            // removed from the adapter data.
                            deleteListener.onItemDelete(position, appInfo);
                            exitEditMode();
                            v.setAnimation(null);
                            v.clearAnimation();
                            remove(position - 1);
                        }
                    }
                });
            } else {
                currentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickGuard.isFastClick(v.getId())) {
                            exitEditMode();
                        }
                    }
                });
            }
        } else {
            currentView.setOnClickListener(v -> {
                if (!FastClickGuard.isFastClick(v.getId())) {
                    // Rechecked at tap time because edit mode may have been entered after this
                    // listener was set.
                    if (editMode) {
                        exitEditMode();
                    } else {
                        if (clickListener != null) {
                            clickListener.onItemClick(position, appInfo);
                        }
                    }
                }
            });
        }
        // Wired only when a delete listener exists and the cell is bound outside edit mode; a cell
        // bound during edit mode keeps whatever long-press listener it already had.
        if (deleteListener != null && !editMode) {
            currentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Swings between -2 and 2 degrees around the centre, 100 ms each way,
                    // reversing until the animation is cleared.
                    shakeAnimation = new RotateAnimation(-2, 2, currentView.getWidth() / 2f, currentView.getHeight() / 2f);
                    shakeAnimation.setDuration(100);
                    shakeAnimation.setRepeatCount(Animation.INFINITE);
                    shakeAnimation.setRepeatMode(Animation.REVERSE);
                    editMode = true;
                    // Read at press time rather than at bind time, so it matches the item
                    // currently in this cell.
                    animatedPosition = holder.getLayoutPosition();
                    notifyItemChanged(animatedPosition);
                    return true;
                }
            });
        }
    }

    public interface OnItemDeleteListener<T> {
        void onItemDelete(int position, T t);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AppInfo appInfo);
    }

    /**
     * Looks up the icon, name and delete views once per cell and rounds the icon corners.
     */
    public class HomeAppListViewHolder extends BaseViewHolder {
        RoundedImageView icon;
        TextView name;
        View deleteLayer;
        Button deleteButton;

        HomeAppListViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_app_icon);
            name = itemView.findViewById(R.id.item_app_name);
            icon.setCornerRadius(30);
            deleteButton = itemView.findViewById(R.id.app_icon_delete_btn);
            deleteLayer = itemView.findViewById(R.id.app_icon_delete_layer);
        }
    }
}
