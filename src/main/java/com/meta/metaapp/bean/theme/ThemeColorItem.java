/*
 * One theme color choice: a color resource id, not a resolved color, and whether it is the chosen
 * one. Both are fixed at construction.
 */
package com.meta.metaapp.bean.theme;

public class ThemeColorItem {

    private int colorResId;
    private boolean chosen;

    public ThemeColorItem(int colorResId, boolean chosen) {
        this.colorResId = colorResId;
        this.chosen = chosen;
    }

    public int getColorResId() {
        return colorResId;
    }

    public boolean isChosen() {
        return chosen;
    }
}
