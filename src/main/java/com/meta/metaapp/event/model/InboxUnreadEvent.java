/*
 * Event flagging inbox unread state; SystemMessageActivity posts it with false once messages are
 * shown.
 */
package com.meta.metaapp.event.model;

public class InboxUnreadEvent {

    private boolean unread;

    public InboxUnreadEvent(boolean unread) {
        this.unread = unread;
    }

    public boolean isUnread() {
        return unread;
    }
}
