/*
 * Headless fragment that runs one runtime permission request described by a PermissionInfo and
 * reports the outcome through its callback. PermissionHelper adds it with the info already set.
 * onCreate then asks through EasyPermissions, and onRequestPermissionsResult splits the answers
 * into granted and denied lists. When some denial is permanent, an app settings dialog is shown
 * instead, and the report comes from onActivityResult after each permission is rechecked. Clearing
 * the info in onDestroyView turns later callbacks into no-ops.
 */
package com.ixratia.lib.permissionhelper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixratia.boss.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import pub.devrel.easypermissions.PermissionRequest;

public class PermissionFragment extends Fragment implements PermissionCallbacks {
    /**
     * Set only through the setter, so a fragment the system recreates has none and onCreate does
     * nothing.
     */
    private PermissionInfo permissionInfo;

    public void setPermissionInfo(PermissionInfo info) {
        permissionInfo = info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissionInfo == null) return;
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, PermissionHelper.REQUEST_CODE, permissionInfo.permissions)
                .setRationale(permissionInfo.rationale)
                .setPositiveButtonText(permissionInfo.positiveButtonText)
                .setNegativeButtonText(permissionInfo.negativeButtonText)
                .setTheme(R.style.permissionHelper)
                .build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The arrays are read as parallel: grantResults[i] is the answer for permissions[i].
        List<String> granted = new ArrayList<>(),
                denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // When the settings dialog opens, reporting waits for onActivityResult. Example: CAMERA
        // and RECORD_AUDIO are requested and CAMERA is refused with "don't ask again", so the
        // dialog shows and nothing is reported yet.
        if (permissionInfo == null || showSettingsIfPermanentlyDenied(denied)) return;
        if (permissionInfo.callback != null) {
            // hasPermission is true only when nothing was denied; two requested and two granted
            // gives true with an empty denied list.
            permissionInfo.callback.callback(denied.isEmpty(), granted, denied);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (permissionInfo == null || permissionInfo.callback == null) return;
        // Only the return from the settings screen is handled; each requested permission is
        // checked live, and a null context counts as denied.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            List<String> granted = new ArrayList<>(),
                    denied = new ArrayList<>();
            for (String permission : permissionInfo.permissions) {
                if (PermissionHelper.hasPermission(getContext(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            permissionInfo.callback.callback(denied.isEmpty(), granted, denied);
        }
    }

    /**
     * 展示去设置页面的通知
     *
     * @param denied 被拒绝的权限
     * @return true 展示对话框
     */
    private boolean showSettingsIfPermanentlyDenied(@NonNull List<String> denied) {
        if (EasyPermissions.somePermissionPermanentlyDenied(PermissionFragment.this, denied)) {
            // The denied permissions are stored on the shared info before the dialog rationale is
            // built from them.
            permissionInfo.deniedPermissions = denied.toArray(new String[0]);
            permissionInfo.deniedRationale = permissionInfo.deniedTipsText(permissionInfo.deniedPermissions);
            new AppSettingsDialog.Builder(PermissionFragment.this)
                    .setRationale(permissionInfo.deniedRationale)
                    .setPositiveButton(permissionInfo.positiveButtonText)
                    .setNegativeButton(permissionInfo.negativeButtonText)
                    .setTitle("未来消费")
                    .setThemeResId(R.style.permissionHelper)
                    .build().show();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each handler that uses the info checks it for null first, so results arriving after this
        // are dropped.
        this.permissionInfo = null;
    }

    /**
     * Left empty because grants are reported from onRequestPermissionsResult and onActivityResult.
     */
    @Override
    @Deprecated
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> denied) {
        if (permissionInfo != null && permissionInfo.callback != null) {
            // Granted is derived as the requested permissions not in denied; requesting A and B
            // with B denied reports false, [A], [B].
            List<String> granted = new ArrayList<String>();
            for (String p : permissionInfo.permissions) {
                if (!denied.contains(p))
                    granted.add(p);
            }
            permissionInfo.callback.callback(denied.isEmpty(), granted, denied);
        }
    }

    /**
     * This override and the following ones call the base method first, then forward the lifecycle
     * event to the analytics auto-track helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
