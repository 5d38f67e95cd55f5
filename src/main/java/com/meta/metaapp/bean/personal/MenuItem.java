package com.meta.metaapp.bean.personal;

/**
 * One row of the personal center menu; the adapter picks the row's action by its name.
 */
public class MenuItem {

    public String name;

    public MenuItem(String name) {
        this.name = name;
    }
}
