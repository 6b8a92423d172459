/*
 * A tappable key/value row for the About screen that copies its value to the clipboard and shows a
 * toast. bindData sets both labels and the copied text, so it should run before the row is shown.
 */
package com.ixratia.boss.module.tabMine.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AboutCopyWriter extends RelativeLayout {

    @BindView(R.id.tv_key) TextView tv_key;
    @BindView(R.id.tv_value) TextView tv_value;


    /**
     * The text copied on tap. It holds the value from the last bindData call and stays null before
     * the first call.
     */
    String copyText;

    public AboutCopyWriter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        // Because a root is given, inflate attaches the layout's children to this view and returns
        // this view. The click listener therefore covers the whole row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_about_copy, this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // Binding runs after inflation so that tv_key and tv_value can be found among the new
        // children.
        ButterKnife.bind(this);

        view.setOnClickListener(v -> copyToClipboard(context, v));
    }

    @SensorsDataInstrumented
    private void copyToClipboard(Context context, View view) {
        CommonUtils.toCopy(context, copyText);
        ToastUtils.showMessage(R.string.about_action_copy);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void bindData(String tvKey, String tvValue) {
        // Only the value is copied; the key is used as a label only.
        copyText = tvValue;
        tv_key.setText(tvKey);
        tv_value.setText(tvValue);
    }
}
