package com.ixratia.boss.base.dialog;

/**
 * 基于fragment的统一返回键拦截。<br>
 * 本接口用于Activity
 */
public interface BackHandledInterface {
    /**
     * 在Fragment的onStart的方法中调用,设置选中的Fragment
     *
     * @param selectedFragment 选中的Fragment
     */
    void setSelectedFragment(OnBackPressListener selectedFragment);
 }
