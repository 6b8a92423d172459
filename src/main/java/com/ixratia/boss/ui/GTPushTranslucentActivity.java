package com.ixratia.boss.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 个推透传 Activity: registered with the push SDK by GTPushHelper.initProcess. The SDK opens it to
 * bring the process up; it shows nothing and closes at once.
 */
public class GTPushTranslucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
