/*
 * Holds one overflow item for the popup list.
 */
package com.talnoza.comm.widget.toolbar;

public class MenuItemWrapper {
    private IMToolbar.MenuItem2 item;

    public MenuItemWrapper(IMToolbar.MenuItem2 item) {
        this.item = item;
    }

    public IMToolbar.MenuItem2 getItem() {
        return item;
    }
}
