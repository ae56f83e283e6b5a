// Stand-in for InstallUtils (com.maning.updatelibrary), not served: only the members the app calls.
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands a downloaded APK to the system installer (installing is the device's part) and checks
 * or asks for the "install unknown apps" permission.
 */
public final class InstallUtils {
    private InstallUtils() {
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public static void installAPK(Activity activity, String filePath, InstallCallBack callBack) {
        try {
            File apk = new File(filePath);
            if (!apk.isFile()) {
                throw new FileNotFoundException(filePath);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This stub hands the installer a plain file URI on every Android version, whereas the
            // library builds a content URI through its FileProvider on Android 7 and later.
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
        }
    }

    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        if (canInstall(activity)) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    /** Opens the system page for this app's "install unknown apps" switch and reports it on return. */
    public static void openInstallPermissionSetting(Activity activity, InstallPermissionCallBack callBack) {
        if (canInstall(activity)) {
            callBack.onGranted();
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            callBack.onDenied();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callBack = callBack;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "InstallUtils.permission").commitAllowingStateLoss();
    }

    static boolean canInstall(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls();
    }

    /** Headless fragment that waits for the settings page to come back. */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST = 0x1A9;
        InstallPermissionCallBack callBack;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callBack == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            try {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + requireContext().getPackageName())), REQUEST);
            } catch (RuntimeException e) {
                finish(false);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST) {
                finish(canInstall(requireActivity()));
            }
        }

        private void finish(boolean granted) {
            InstallPermissionCallBack cb = callBack;
            callBack = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (cb != null) {
                if (granted) {
                    cb.onGranted();
                } else {
                    cb.onDenied();
                }
            }
        }
    }
}
