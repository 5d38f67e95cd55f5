/*
 * Shows a list of MessageItem rows. BaseQuickAdapter holds the data list and calls convert() for
 * each row, which passes the row to bindMessage() to fill the content and time text views of that
 * row's holder. The list given to the constructor is also kept in messages.
 */
package com.meta.metaapp.viewimpl.inbox;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meta.metaapp.R;
import com.meta.metaapp.model.message.MessageItem;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<MessageItem, SystemMessageAdapter.MessageViewHolder> {

    @Nullable
    private List<MessageItem> messages;

    @Override
    protected void convert(MessageViewHolder helper, MessageItem item) {
        //set data
        bindMessage(helper, item);
    }

    public SystemMessageAdapter(int layoutResId, @Nullable List<MessageItem> data) {
        super(layoutResId, data);
        messages = data;
    }

    /**
     * Each row is given full parent width and a height that wraps its content, whatever layout
     * parameters the inflated row view had.
     */
    class MessageViewHolder  extends BaseViewHolder {

        public MessageViewHolder(View view) {
            super(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,    //android:layout_width="match_parent"
                    LinearLayout.LayoutParams.WRAP_CONTENT     //android:layout_height="wrap_content"
            ));

        }
    }

    protected void bindMessage(MessageViewHolder holder, MessageItem item) {
        holder.setText(R.id.tv_content, item.getContent());
        // getTime() must not return null here, or the toLocaleString() call throws.
        holder.setText(R.id.tv_time, item.getTime().toLocaleString());
    }

}
