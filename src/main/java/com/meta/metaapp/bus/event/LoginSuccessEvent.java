package com.meta.metaapp.bus.event;

/**
 * Posted after a login or a share; result 1 completed, 0 cancelled, -1 error.
 */
public class LoginSuccessEvent {

    private int result = 1;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
