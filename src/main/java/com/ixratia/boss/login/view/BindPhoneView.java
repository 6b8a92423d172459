/*
 * Bind-phone screen contract; adds nothing beyond LoginView.
 */
package com.ixratia.boss.login.view;

public interface BindPhoneView extends LoginView { }
