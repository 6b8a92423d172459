package com.ixratia.lib.permissionhelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Permission helper
 * base on {@link pub.devrel.easypermissions.EasyPermissions}
 */
public class PermissionHelper {
    /**
     * PermissionFragment passes this value to EasyPermissions as its request code.
     */
    static final int REQUEST_CODE = 1314; // requestCode

    private PermissionHelper() {

    }

    static PermissionHelper create() {
        return new PermissionHelper();
    }

    /**
     * Check if the calling context has a set of permissions.
     *
     * @param context     the calling context.
     * @param permissions contains permissions
     */
    public static boolean hasPermission(Context context, String... permissions) {
        // A null context counts as lacking the permissions.
        if (context == null) return false;
        return EasyPermissions.hasPermissions(context, permissions);
    }

    public static PermissionInfo with(@NonNull AppCompatActivity activity) {
        PermissionInfo permissionInfo = PermissionInfo.create();
        permissionInfo.setActivity(activity);
        return permissionInfo;
    }

    public static PermissionInfo with(@NonNull Fragment fragment) {
        PermissionInfo permissionInfo = PermissionInfo.create();
        permissionInfo.setFragment(fragment);
        return permissionInfo;
    }

    void requestPermissions(PermissionInfo info) {
        // When everything is already held, the callback fires at once with denied as null, and no
        // fragment is added.
        if (hasPermission(info.activity, info.permissions)) {
            info.callback.callback(true, Arrays.asList(info.permissions), null);
            return;
        }
        FragmentManager fm = info.activity.getSupportFragmentManager();
        // Any earlier fragment under the same tag is removed in the same transaction, so only one
        // request is pending at a time.
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(PermissionFragment.class.getName());
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        fragment = new PermissionFragment();
        fragment.setPermissionInfo(info);
        transaction.add(fragment, PermissionFragment.class.getName());
        // commitNow runs the transaction synchronously, so the fragment's onCreate, which starts
        // the request, can run before this method returns.
        transaction.commitNow();
    }

    /**
     * Receiver for permissions check
     */
    public interface PermissionCallback {
        /**
         * PermissionCallback
         *
         * @param hasPermission true if has all permissions
         * @param granted       list of granted permissions
         * @param deniedList    list of not granted permissions, maybe null
         */
        void callback(boolean hasPermission, @Nullable List<String> granted, @Nullable List<String> deniedList);
    }
}
