// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), not served: only the members the app calls.
package com.hjq.permissions;

public interface OnPermissionCallback {
    /**
     * @param allGranted every permission asked for is granted
     * @param doNotAskAgain some refused permission can no longer be asked for (settings only)
     */
    void onResult(boolean allGranted, boolean doNotAskAgain);
}
