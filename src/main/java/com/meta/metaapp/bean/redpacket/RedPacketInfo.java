/*
 * Read-only red packet amounts, as whole-number cash and coin values; no code here sets them.
 */
package com.meta.metaapp.bean.redpacket;

public class RedPacketInfo {

    private int cashValue;
    private int coinValue;

    public int getCashValue() {
        return cashValue;
    }

    public int getCoinValue() {
        return coinValue;
    }
}
