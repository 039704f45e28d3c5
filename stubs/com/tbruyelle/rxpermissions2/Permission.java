/*
 * Stand-in for the RxPermissions 2 library (com.tbruyelle.rxpermissions2): only the members the app
 * calls. Granted permissions are read from the Activity's own permission check; the others are
 * requested through a headless fragment and answered from onRequestPermissionsResult.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * There is no equals here, so results compare by identity. The library's Permission compares
     * name and flags.
     */
    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
