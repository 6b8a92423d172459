package com.ixratia.boss.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ixratia.boss.R;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;

/**
 * Container Activity With Toolbar
 */
public class ContainerToolbarActivity extends SwipeBackActivity {

    public static Intent newInstance(Context context, String title, String fname) {
        return new Intent(context, ContainerToolbarActivity.class)
                .putExtra("title", title)
                .putExtra("fname", fname);
    }

    public static Intent newInstance(Context context, String title, String fname, Bundle bundle) {
        return new Intent(context, ContainerToolbarActivity.class)
                .putExtra("title", title)
                .putExtra("fname", fname)
                .putExtra("fbundle", bundle);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_container_toolbar;
    }

    @Override
    protected void initContent(Bundle bundle) {
        // fname is the fully qualified class name of the fragment to host; without it there is
        // nothing to show, so the screen closes.
        String fname = getIntent().getStringExtra("fname");
        if (TextUtils.isEmpty(fname)) {
            finish();
            return;
        }
        // Shown in toolbar_title through onTitleChanged.
        setTitle(getIntent().getStringExtra("title"));
        // A screen opened with START_MAIN_KEY leads back to MainActivity when it is the last one
        // closed.
        if (getIntent().getBooleanExtra(START_MAIN_KEY, false)) {
            AppActivityStack.startMainActivity = true;
        }
        Bundle b = getIntent().getBundleExtra("fbundle");
        Fragment fragment = b != null ? Fragment.instantiate(this, fname, b) : Fragment.instantiate(this, fname);
        // A screen rebuilt from saved state keeps the fragment that the system restored.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
