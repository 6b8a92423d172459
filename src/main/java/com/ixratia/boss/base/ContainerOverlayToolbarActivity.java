/*
 * Builds launch intents for a fragment container screen whose layout overlays the toolbar on the
 * content. Each intent carries a title, a fragment class name and, in some overloads, fragment
 * arguments and a start-main flag.
 */
package com.ixratia.boss.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixratia.boss.R;

/**
 * Container Activity With Overlay Toolbar
 */
public class ContainerOverlayToolbarActivity extends ContainerToolbarActivity {

    public static Intent newInstance(Context context, String title, String fname) {
        return new Intent(context, ContainerOverlayToolbarActivity.class)
                .putExtra("title", title)
                .putExtra("fname", fname);
    }

    public static Intent newInstance(Context context, String title, String fname, Bundle bundle) {
        // The start-main flag defaults to false here.
        return newInstance(context, title, fname, bundle, false);
    }

    public static Intent newInstance(Context context, String title, String fname, Bundle bundle, boolean startMain) {
        // The flag is stored under START_MAIN_KEY as a boolean extra alongside the title, fragment
        // name and bundle.
        return new Intent(context, ContainerOverlayToolbarActivity.class)
                .putExtra("title", title)
                .putExtra("fname", fname)
                .putExtra("fbundle", bundle)
                .putExtra(START_MAIN_KEY, startMain);
    }

    @Override
    public int provideLayoutId() {
        // This override only swaps the layout, so the overlay toolbar comes from
        // activity_container_toolbar_overlay.
        return R.layout.activity_container_toolbar_overlay;
    }
}
