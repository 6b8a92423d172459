/*
 * Shows a consent line whose text view doubles as an agree checkbox, with tappable links to the
 * service agreement and the privacy policy. Tapping the text view flips its selected state, saves
 * it in MmkvStore under SELECTED_STATUS_KEY, tells the listener and, in login mode, logs an
 * analytics click. setType reloads the saved state, but register mode always starts unticked. The
 * static helpers find each page address in the app config's route as its "url" query parameter,
 * and fall back to UrlConfig.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.WebViewToolbarActivity;
import com.ixratia.boss.entity.AppConfigInfo;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.db.prefs.ReaderSettings;
import com.ixratia.net.UrlConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 登录和注册页面的用户协议小部件
 */

public class UserPrivacyProtocolView extends LinearLayout implements View.OnClickListener {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_REGISTER = 1;

    /**
     * Static, so every instance shares it; Clickable reads it each time a link is drawn.
     */
    public static int linkColor;

    public static final String SELECTED_STATUS_KEY = "USER_PRIVACY_PROTOCOL_STATUS";

    /**
     * 协议状态,登录和注册需要判断状态
     */
    TextView statusView;
    ProtocolStatusListener statusListener;

    /**
     * 默认为-1,表示只记录状态,注册:1,登录0
     */
    int type = TYPE_NONE;

    public UserPrivacyProtocolView(Context context) {
        this(context, null);
    }

    public UserPrivacyProtocolView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPrivacyProtocolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        AndroidUtils.inflate(context, R.layout.view_user_privacy_protocol, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        statusView = (TextView) findViewById(R.id.tv_protocol_status);
        statusView.setOnClickListener(this);
        // Loads the saved agree state into the text view as soon as the view is built.
        setType(TYPE_NONE);

        // Set before the text is built, but the spans read it only at draw time, so the order is
        // not critical.
        linkColor = AndroidUtils.getColor(R.color.C_A8A8A8);
        setupProtocolText();
    }

    private void setupProtocolText() {
        SpannableStringBuilder serviceBuilder = new SpannableStringBuilder(AndroidUtils.getString(R.string.privacy_protocol_read));

        SpannableStringBuilder serviceText = new SpannableStringBuilder(AndroidUtils.getString(R.string.login_user_serve));
        // Each span covers the whole sub-string, from 0 to its length, so tapping any character of
        // the link text opens the page.
        serviceText.setSpan(new Clickable(this::onServiceAgreementClick), 0, serviceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceText.setSpan(new Clickable(this), 0, serviceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        serviceBuilder.append(serviceText).append(AndroidUtils.getString(R.string.and));


        SpannableStringBuilder privacyText = new SpannableStringBuilder(AndroidUtils.getString(R.string.login_privacy_protocol));
        privacyText.setSpan(new Clickable(this::onPrivacyPolicyClick), 0, privacyText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceBuilder.append(privacyText);

        statusView.setText(serviceBuilder);
        // Without LinkMovementMethod the ClickableSpans get no taps.
        statusView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a colored box from flashing behind a link while it is
        // pressed.
        statusView.setHighlightColor(Color.TRANSPARENT);
    }

    @SensorsDataInstrumented
    private void onServiceAgreementClick(View view) {
        WebViewToolbarActivity.loadServiceAgreement(getContext());
        // 0 is TYPE_LOGIN, so only the login page logs link taps.
        if (type == 0) {
            AnalyticsTracker.trackClick("click_login_userprotocol_all");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPrivacyPolicyClick(View view) {
        WebViewToolbarActivity.loadPrivacyPolicy(getContext());
        if (type == 0) {
            AnalyticsTracker.trackClick("click_login_userprotocol_all");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setType(int type) {
        this.type = type;
        // Example: saved state true with TYPE_LOGIN gives ticked, but the same saved state with
        // TYPE_REGISTER gives unticked.
        statusView.setSelected(loadSelectedStatus() && this.type != TYPE_REGISTER);
    }


    /**
     * Forwards only to the text view and does not save, so the stored state changes only through
     * onClick or saveSelectedStatus.
     */
    @Override
    public void setSelected(boolean selected) {
        statusView.setSelected(selected);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_protocol_status) {
            // The toggle comes first, so the saved value, the listener and isSelected all see the
            // new state.
            statusView.setSelected(!statusView.isSelected());
            saveSelectedStatus(statusView.isSelected());
            if (statusListener != null) {
                statusListener.onProtocolStatusChange(statusView.isSelected());
            }
            if (type == 0) {
                AnalyticsTracker.trackClick("click_login_userprotocol_agree");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setStatusListener(ProtocolStatusListener listener) {
        this.statusListener = listener;
    }

    public interface ProtocolStatusListener {

        void onProtocolStatusChange(boolean isSelected);
    }

    /**
     * Returns the "url" query parameter of the configured route, or the UrlConfig default when the
     * config, the route or the parameter is empty.
     */
    public static String getServiceAgreementHtml() {
        AppConfigInfo appConfigInfo = ReaderSettings.getAppConfig();
        if (appConfigInfo != null && !TextUtils.isEmpty(appConfigInfo.biz_route_protocol_2)) {
            String html = "";
            try {
                // getQueryParameter throws for opaque, non-hierarchical URIs; the catch leaves
                // html empty, so the default is used.
                Uri uri = Uri.parse(appConfigInfo.biz_route_protocol_2);
                html = uri.getQueryParameter("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(html)) {
                return html;
            }
        }
        return UrlConfig.serviceAgreementFullUrl;
    }

    /**
     * Same lookup as getServiceAgreementHtml, but reads biz_route_protocol_1 and falls back to the
     * privacy policy address.
     */
    public static String getPrivacyProtocolHtml() {
        AppConfigInfo appConfigInfo = ReaderSettings.getAppConfig();
        if (appConfigInfo != null && !TextUtils.isEmpty(appConfigInfo.biz_route_protocol_1)) {
            String html = "";
            try {
                Uri uri = Uri.parse(appConfigInfo.biz_route_protocol_1);
                html = uri.getQueryParameter("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(html)) {
                return html;
            }
        }
        return UrlConfig.privacyPolicyFullUrl;
    }

    public static void saveSelectedStatus(boolean status) {
        MmkvStore.get().put(SELECTED_STATUS_KEY, status).commit();
    }

    /**
     * Defaults to false, so the box starts unticked until the user has agreed once.
     */
    private static boolean loadSelectedStatus() {
        return MmkvStore.get().get(SELECTED_STATUS_KEY, false);
    }

    /**
     * Reports the text view's state, which is the one onClick toggles.
     */
    @Override
    public boolean isSelected() {
        return statusView.isSelected();
    }

    /**
     * Turns a plain click listener into a link span, drawn in the shared linkColor.
     */
    private static class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener listener;

        Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call keeps ClickableSpan's underline; the color set after it replaces the
            // default link color.
            super.updateDrawState(ds);
            ds.setColor(linkColor);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            listener.onClick(widget);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    }
}
