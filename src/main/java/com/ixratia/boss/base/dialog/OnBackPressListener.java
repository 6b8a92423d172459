package com.ixratia.boss.base.dialog;

/**
 * 基于fragment的统一返回键拦截。<br>
 * 本接口用于Fragment
 */
public interface OnBackPressListener {
    /**
     * 是否拦截返回
     */
    boolean onBackPressed();
}
