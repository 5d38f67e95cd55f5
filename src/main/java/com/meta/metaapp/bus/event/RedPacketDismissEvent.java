/*
 * Event with one flag, open, set at construction and read back through isOpen.
 */
package com.meta.metaapp.bus.event;

public class RedPacketDismissEvent {

    private boolean open;

    public RedPacketDismissEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
