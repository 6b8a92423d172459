/*
 * Lets a hosting activity route back presses to whichever fragment is currently started. The
 * fragment registers itself with its host in onStart, clears that in onStop, and by default does
 * not consume the press.
 */
package com.ixratia.boss.base.dialog;

import android.content.Context;

public abstract class BackHandledFragment extends BaseMvpFragment implements OnBackPressListener {
    protected BackHandledInterface host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so onStart and onStop can use host without a null or cast check.
        if (!(context instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.host = (BackHandledInterface) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        host.setSelectedFragment(this);    // 注意此处声明该Fragment为当前Fragment
    }

    @Override
    public void onStop() {
        host.setSelectedFragment(null);
        super.onStop();
    }

    @Override
    public void onDetach() {
        this.host = null;
        super.onDetach();
    }


    /* 子ViewPager可以继承此类，然后重写这个方法根据应用场景定制back按键拦截*/
    @Override
    public boolean onBackPressed() {
	    return false;
    }
}
