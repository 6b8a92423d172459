/*
 * Opened through start() for a result, the screen fills its field from the KEY_INTRO extra and
 * keeps a character counter in step with every edit. On save it hands back the trimmed text and
 * closes. The length filter caps input at MAX_LENGTH, so the counter never goes past 50 of 50.
 */
package com.ixratia.boss.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity;
import com.ixratia.boss.utils.TextWatcherAdapter;

/**
 * Screen for editing the account intro. Save returns RESULT_OK with the typed text under
 * KEY_INTRO; the caller sends it to the server. Backing out returns RESULT_CANCELED.
 */
public class IntroEditActivity extends BaseActivity {
    public static final String KEY_INTRO = "key_intro";
    private static final int MAX_LENGTH = 50;

    private EditText edit_intro;
    private TextView tv_count;

    public static void start(Activity activity, String intro, int requestCode) {
        Intent intent = new Intent(activity, IntroEditActivity.class).putExtra(KEY_INTRO, intro);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_intro_edit;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle(getString(R.string.my_data_intro));
        edit_intro = (EditText) findViewById(R.id.edit_intro);
        tv_count = (TextView) findViewById(R.id.tv_count);
        // LengthFilter also applies to text set in code, so an incoming intro longer than 50
        // characters is cut to its first 50 when the field is filled below.
        edit_intro.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // The watcher is attached before the field is filled, so filling it fires afterTextChanged
        // and draws the counter at once; an intro of "hello" formats the count string with 5 and
        // 50.
        edit_intro.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                tv_count.setText(getString(R.string.my_data_intro_count, s.length(), MAX_LENGTH));
            }
        });
        String intro = getIntent().getStringExtra(KEY_INTRO);
        // A missing extra becomes empty text, which still runs the watcher and shows a count of 0.
        edit_intro.setText(intro == null ? "" : intro);
        edit_intro.setSelection(edit_intro.length());
        findViewById(R.id.tv_save).setOnClickListener(this::onSaveClick);
    }

    private void onSaveClick(View view) {
        // Trimming means "  hi " comes back as "hi", and text of only spaces comes back as an
        // empty string rather than null.
        setResult(RESULT_OK, new Intent().putExtra(KEY_INTRO, edit_intro.getText().toString().trim()));
        finish();
    }
}
