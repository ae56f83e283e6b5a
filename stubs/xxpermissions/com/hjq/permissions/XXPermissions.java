// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), not served: only the members the app calls.
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and asks for permissions through the platform: runtime permissions with the system
 * dialog; MANAGE_EXTERNAL_STORAGE (API 30+) through its settings page and
 * Environment.isExternalStorageManager(); below API 30 it stands for the two storage
 * permissions. Answers at once when everything is already granted.
 */
public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                this.permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                this.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                this.permissions.add(p);
            }
        }
        return this;
    }

    /**
     * No check here that the permissions are declared in the manifest or that the list is
     * non-empty, unlike XXPermissions, which in debug builds throws when a requested permission is
     * missing from the manifest; this stub just checks and requests whatever it was given.
     */
    public void request(OnPermissionCallback callback) {
        if (isGranted(context, permissions)) {
            callback.onResult(true, false);
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity == null) {
            callback.onResult(false, false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions.request").commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment: the special (settings page) permission first, then the runtime ones. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_SPECIAL = 0x2B1;
        private static final int REQUEST_RUNTIME = 0x2B2;
        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                remove();
                return;
            }
            if (permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    && !isGranted(requireContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                try {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + requireContext().getPackageName())), REQUEST_SPECIAL);
                    return;
                } catch (RuntimeException e) {
                    // no such settings page: the check below reports it refused
                }
            }
            requestRuntime();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_SPECIAL) {
                requestRuntime();
            }
        }

        private void requestRuntime() {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p) && !isGranted(requireContext(), p)) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                finish();
            } else {
                requestPermissions(missing.toArray(new String[0]), REQUEST_RUNTIME);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, asked, results);
            if (requestCode == REQUEST_RUNTIME) {
                finish();
            }
        }

        private void finish() {
            OnPermissionCallback cb = callback;
            callback = null;
            boolean all = true;
            boolean never = false;
            for (String p : permissions) {
                if (!isGranted(requireContext(), p)) {
                    all = false;
                    if (!Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p)
                            && !shouldShowRequestPermissionRationale(p)) {
                        never = true;
                    }
                }
            }
            remove();
            if (cb != null) {
                cb.onResult(all, never);
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
