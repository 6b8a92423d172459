/*
 * Shows a tip from the launching intent as a one-button dialog with no layout of its own, and
 * closes the activity once that dialog is dismissed; start() launches it with the text.
 */
package com.ixratia.boss.login.account_manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity;
import com.ixratia.boss.ui.dialog.KrDialog;

public class TipForbidActivity extends BaseActivity {

    private static final String KEY_CONTENT = "key_content";

    public static void start(Context context, String tip) {
        Intent intent = new Intent(context, TipForbidActivity.class);
        intent.putExtra(KEY_CONTENT, tip);
        context.startActivity(intent);
    }

    @Override
    protected void initContent(final Bundle savedInstanceState) {

    }

    /**
     * 该界面无需要布局文件
     * @return 返回 0
     */
    @Override
    public int provideLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Content stays empty only when there is no intent; an intent without the extra gives null
        // content.
        String content = "";
        if (intent != null) {
            content = intent.getStringExtra(KEY_CONTENT);
        }
        KrDialog krDialog = new KrDialog.Builder()
                .content(content)
                .singleShow()
                .singleText(getString(R.string.dialog_action_know))
                .build();
        krDialog.showDialog(getSupportFragmentManager());
        // Finishing on dismiss keeps the empty activity from staying on screen after the tip
        // closes.
        krDialog.setIDismiss(() -> {
            finish();
        });
    }
}
