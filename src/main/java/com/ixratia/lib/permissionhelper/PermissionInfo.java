package com.ixratia.lib.permissionhelper;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * One permission request as built by PermissionHelper.with(...): the permissions, the callback
 * and the texts of the dialogs. start() sends it.
 */
public class PermissionInfo {

    AppCompatActivity activity;
    String[] permissions;
    PermissionHelper.PermissionCallback callback;
    String rationale = "应用需要以下权限才能正常使用";
    String positiveButtonText = "确定";
    String negativeButtonText = "取消";
    /**
     * Filled by PermissionFragment when some permission is denied for good.
     */
    String[] deniedPermissions;
    String deniedRationale;

    private PermissionInfo() {
    }

    static PermissionInfo create() {
        return new PermissionInfo();
    }

    void setActivity(@NonNull AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The request runs in the fragment's activity.
     */
    void setFragment(@NonNull Fragment fragment) {
        this.activity = (AppCompatActivity) fragment.requireActivity();
    }

    public PermissionInfo permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionInfo permissionCallback(PermissionHelper.PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        PermissionHelper.create().requestPermissions(this);
    }

    /**
     * Text of the go-to-settings dialog, naming the denied permissions, e.g. "请在设置中开启电话、存储权限".
     */
    String deniedTipsText(String[] denied) {
        StringBuilder names = new StringBuilder();
        for (String permission : denied) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(permissionName(permission));
        }
        return "请在设置中开启" + names + "权限";
    }

    private static String permissionName(String permission) {
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                return "电话";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "位置";
            case Manifest.permission.CAMERA:
                return "相机";
            default:
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
