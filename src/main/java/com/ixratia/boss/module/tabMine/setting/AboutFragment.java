package com.ixratia.boss.module.tabMine.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.base.dialog.BaseMvpFragment;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.AppConfigInfo;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.db.prefs.ReaderSettings;
import com.leon.channel.helper.ChannelReaderUtil;

import java.util.List;
import java.util.Map;

/**
 * 我的-设置-关于
 */
public class AboutFragment extends BaseMvpFragment {

    /**
     * Opens through the toolbar container activity, passing the localized title, this class name
     * and empty arguments.
     */
    public static void start(Context context) {
        Bundle arguments = new Bundle();
        String title = context.getString(R.string.setting_about_title);
        context.startActivity(ContainerToolbarActivity.newInstance(context, title, AboutFragment.class.getName(), arguments));
    }

    @BindView(R.id.version) TextView mVersionView;
    @BindView(R.id.tv_about_slogan) TextView tv_about_slogan;
    @BindView(R.id.ll_content) LinearLayout ll_content;


    @Override
    protected void initViews() {
        // The version label is always filled, even when there is no stored app config.
        mVersionView.setText(getString(R.string.about_version, SystemInfoUtils.getAppVersionName()));
        AppConfigInfo appConfigInfo = ReaderSettings.getAppConfig();
        // With no stored config the slogan and the rows stay as the layout defines them.
        if (appConfigInfo != null) {
            // A missing or empty config slogan falls back to the built-in goal text.
            String tvSlogan = StringUtils.isEmpty(appConfigInfo.biz_content_slogan_1) ? getContext().getString(R.string.about_goal) : appConfigInfo.biz_content_slogan_1;
            tv_about_slogan.setText(tvSlogan);

            List<Map<String, String>> entryList = appConfigInfo.biz_content_about;
            if (entryList == null) {
                // The slogan is already set, so a missing entry list only leaves out the copyable
                // rows.
                return;
            }
            for (Map<String, String> entry : entryList) {
                // Each key in each map becomes one row, in the map's iteration order. Example:
                // [{A:1, B:2}, {C:3}] gives three rows, for A, B and C.
                for (String key : entry.keySet()) {
                    AboutCopyWriter aboutCopyWriter = new AboutCopyWriter(getActivity());
                    aboutCopyWriter.bindData(key, entry.get(key));
                    ll_content.addView(aboutCopyWriter);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Logs the install channel at verbose level only when it is non-empty, before the base
        // class tears down the view.
        String channel = ChannelReaderUtil.getChannel(getContext().getApplicationContext());
        if (!TextUtils.isEmpty(channel)) {
            Log.v("AboutFragment", channel + " Easter egg!");
        }

        super.onDestroyView();
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public BasePresenter providePresenter() {
        return null;
    }
}
