/*
 * Hosts a single fragment chosen at runtime by class name, passed through the "fname" extra with
 * optional arguments in "fbundle". It inherits swipe-back behaviour and the BaseActivity setup.
 */
package com.ixratia.boss.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ixratia.boss.R;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;

/**
 * Container Activity with no Toolbar
 */
public class ContainerActivity extends SwipeBackActivity {

    public static Intent newInstance(Context context, String fragmentName) {
        return new Intent(context, ContainerActivity.class)
                .putExtra("fname", fragmentName);
    }

    /**
     * A null bundle gives the same result as the two-argument overload, since initContent then
     * instantiates without arguments.
     */
    public static Intent newInstance(Context context, String fragmentName, Bundle bundle) {
        return new Intent(context, ContainerActivity.class)
                .putExtra("fname", fragmentName)
                .putExtra("fbundle", bundle);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initContent(Bundle bundle) {
        Fragment fragment;
        String fname = getIntent().getStringExtra("fname");
        Bundle b = getIntent().getBundleExtra("fbundle");
        // With no fragment class name there is nothing to show, so the screen closes at once.
        if (TextUtils.isEmpty(fname)) {
            finish();
            return;
        }
        if (b != null) {
            // The fragment replaces anything already in R.id.container, so only one fragment is
            // hosted at a time.
            fragment = Fragment.instantiate(this, fname, b);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            fragment = Fragment.instantiate(this, fname);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
