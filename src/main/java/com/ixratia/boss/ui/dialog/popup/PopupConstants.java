/*
 * Popup type strings that are compared with PopupInfo.popupType. PopupManager.update matches only
 * the two app-update values, and appUpdateForce sets isForceUpdate.
 */
package com.ixratia.boss.ui.dialog.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 弹窗相关常量
 */
public interface PopupConstants {

    /**
     * 强制更新
     */
    String appUpdateForce = "app_update_force";
    /**
     * 软件更新
     */
    String appUpdate = "app_update";
    String iosSystem = "ios_system";
    String dailyWord = "daily_word";
    String startpageRole = "startpage_role";
    String userSign = "user_sign";
    String operatingActivity = "operating_activity";
    /**
     * 更新隐私政策弹窗
     */
    String privacyTerms = "privacy_terms";

    /**
     * Uses source retention and declares no members, so it is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PopupTypeDef { }
}
