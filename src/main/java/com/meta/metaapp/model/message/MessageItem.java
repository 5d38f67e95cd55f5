/*
 * Fixed pair of text and time. SystemMessageActivity builds one from each row's content and
 * updatedAt, and the time of the last item becomes the stored read mark.
 */
package com.meta.metaapp.model.message;

import java.util.Date;

/**
 * One system message row of the inbox.
 */
public class MessageItem {

    private String content;
    private Date time;

    public MessageItem(String content, Date time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public Date getTime() {
        return time;
    }
}
