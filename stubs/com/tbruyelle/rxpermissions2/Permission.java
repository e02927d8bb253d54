// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the outcome of a permission request.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final boolean granted;
    /** Denied, and the system would still show the request again (not "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
