/*
 * Builds a reusable alert dialog from a parcelable Builder: the caller sets title, content, button
 * texts and colors, build() stores the Builder in the fragment arguments, and onCreate reads it
 * back before onCreateDialog and onCreateView apply it. Button clicks report to an optional
 * DialogInterface.OnClickListener with -1, -2 or -3 and then dismiss. The listener and dismiss
 * callback live only in fields, not in the arguments, so a fragment recreated by the system has
 * neither. The extra lifecycle overrides only forward events to the analytics auto-track helper.
 */
package com.ixratia.boss.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.AndroidUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @describe 通用dialog
 */

public class KrDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key under which the Builder is stored and read back.
     */
    private static final String KEY_DIALOG = "key_dialog";
    /**
     * Receives button clicks; it is not parcelled, so it is null after the system recreates the
     * fragment.
     */
    DialogInterface.OnClickListener listener;
    ImageView iconView;
    TextView titleView;
    TextView contentView;
    TextView confirmButton;
    TextView knownButton;
    TextView cancelButton;
    /**
     * Read from the arguments in onCreate; onCreateView requires it to be non-null, so instances
     * must come from createDialog through Builder.build().
     */
    private Builder builder;
    /**
     * Run from onDismiss for any dismissal; like listener, it is not restored on recreation.
     */
    private DismissCallback dismissCallback;

    /**
     * The only place that supplies arguments; reached through Builder.build().
     */
    private static KrDialog createDialog(Builder builderParam) {
        KrDialog krDialog = new KrDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DIALOG, builderParam);
        krDialog.setArguments(bundle);
        return krDialog;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Adds the fragment under the class name as its tag; commitAllowingStateLoss lets this run
        // even after the host saved its state, at the cost of the transaction being lost if that
        // state is restored. No existing-tag check is made, so two calls add two dialogs.
        fragmentManager.beginTransaction().add(this, KrDialog.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog and onCreateView, so both see the builder set here.
        if (getArguments() != null) {
            builder = getArguments().getParcelable(KEY_DIALOG);
        }
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before content is set on the dialog, which
        // DialogFragment does later, so it belongs here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (builder != null) {
            // closeOnTouchOutside defaults to false, so outside taps keep the dialog open unless
            // the builder enables them.
            dialog.setCanceledOnTouchOutside(builder.closeOnTouchOutside);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        iconView = view.findViewById(R.id.imageView);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        cancelButton = view.findViewById(R.id.bt_cancel);
        confirmButton = view.findViewById(R.id.bt_confirm);
        knownButton = view.findViewById(R.id.bt_known);

        // cancelable defaults to true; when false, neither back press nor an outside tap cancels,
        // whatever closeOnTouchOutside says.
        setCancelable(builder.cancelable);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        knownButton.setOnClickListener(this);

        String title = builder.title;
        // With no title, the content is styled as the main text: color_262626 at 16sp. With a
        // title, the title is shown and the content switches to color_999CA0 at 14sp with a top
        // margin of AndroidUtils.dp(8).
        if (TextUtils.isEmpty(title)) {
            contentView.setTextColor(AndroidUtils.getColor(R.color.color_262626));
            contentView.setTextSize(16);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            contentView.setTextColor(AndroidUtils.getColor(R.color.color_999CA0));
            contentView.setTextSize(14);
            // The cast requires the parent in dialog_common to supply margin params; reusing the
            // existing params keeps the other margins from the layout.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.topMargin = AndroidUtils.dp(8);
            contentView.setLayoutParams(layoutParams);
        }
        // Content is made visible only when non-empty; otherwise the view keeps its visibility
        // from the layout.
        if (!TextUtils.isEmpty(builder.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(builder.content);
        }
        // Single mode hides confirm and cancel and shows only the known button; its color is
        // always applied, its text only when set.
        if (builder.singleShown) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            knownButton.setVisibility(View.VISIBLE);
            knownButton.setTextColor(builder.singleColor);
            if (!TextUtils.isEmpty(builder.singleText)) {
                knownButton.setText(builder.singleText);
            }
        }
        // Button texts and colors are applied even in single mode, where these buttons are hidden;
        // empty texts keep the layout's defaults.
        if (!TextUtils.isEmpty(builder.positiveText)) {
            confirmButton.setText(builder.positiveText);
        }
        if (!TextUtils.isEmpty(builder.negativeText)) {
            cancelButton.setText(builder.negativeText);
        }
        confirmButton.setTextColor(builder.positiveColor);
        cancelButton.setTextColor(builder.negativeColor);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Centers the window at screen width minus AndroidUtils.dp(80); for example, a 1080px
            // screen with dp(80) = 240 gives 840px.
            lp.width = ScreenUtils.getScreenWidth(getContext()) - AndroidUtils.dp(80);
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_kr);
        }
    }


    @Override
    public void onDestroy() {
        // Drops the caller's listener so the destroyed fragment no longer holds it.
        listener = null;
        super.onDestroy();
    }


    /**
     * Returns this so it can be chained after build().
     */
    public KrDialog setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // -1, -2 and -3 equal DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL;
        // each branch notifies the listener first, while getDialog() is still set, then dismisses
        // whether or not a listener exists.
        switch (v.getId()) {
            case R.id.bt_confirm:
                if (listener != null) {
                    listener.onClick(getDialog(), -1);
                }
                // dismissAllowingStateLoss avoids an exception if the click lands after the host
                // saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.bt_cancel:
                if (listener != null) {
                    listener.onClick(getDialog(), -2);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.bt_known:
                if (listener != null) {
                    listener.onClick(getDialog(), -3);
                }
                dismissAllowingStateLoss();
                break;
        }
        // Every click, including one with an unmatched id, is reported to the auto-track helper
        // after handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calls super first, then forwards the hidden change to the auto-track helper; the next
        // three overrides follow the same pattern.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Holds every display option and parcels them so the settings can sit in the fragment
     * arguments; setters return this for chaining.
     */
    public static class Builder implements Parcelable {
        String title;
        String content;
        String negativeText;
        String positiveText;
        /**
         * Default colors are resolved when a Builder is created, including in the Parcel
         * constructor, before the parcelled values overwrite them.
         */
        @ColorInt
        int positiveColor = AndroidUtils.getColor(R.color.c_26292F);
        @ColorInt
        int negativeColor = AndroidUtils.getColor(R.color.promptcolor_969fa9);
        @ColorInt
        int singleColor = AndroidUtils.getColor(R.color.c_26292F);
        boolean singleShown;
        String singleText;
        boolean cancelable = true;
        boolean closeOnTouchOutside = false;

        /**
         * Required by Parcelable; Bundle uses it to rebuild the Builder from a Parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public Builder() {
        }


        /**
         * Reads fields in exactly the order writeToParcel writes them, which differs from
         * declaration order (singleText and singleColor come before singleShown); changing one
         * without the other misreads every later field.
         */
        protected Builder(Parcel in) {
            title = in.readString();
            content = in.readString();
            negativeText = in.readString();
            positiveText = in.readString();
            positiveColor = in.readInt();
            negativeColor = in.readInt();
            singleText = in.readString();
            singleColor = in.readInt();
            // Booleans are stored as bytes, 1 for true and 0 for false; any nonzero byte reads as
            // true.
            singleShown = in.readByte() != 0;
            cancelable = in.readByte() != 0;
            closeOnTouchOutside = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(negativeText);
            dest.writeString(positiveText);
            dest.writeInt(positiveColor);
            dest.writeInt(negativeColor);
            dest.writeString(singleText);
            dest.writeInt(singleColor);
            dest.writeByte((byte) (singleShown ? 1 : 0));
            dest.writeByte((byte) (cancelable ? 1 : 0));
            dest.writeByte((byte) (closeOnTouchOutside ? 1 : 0));
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @Override
        public int describeContents() {
            // 0 means no special objects such as file descriptors are parcelled.
            return 0;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder negativeTextColor(@ColorInt int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder singleText(String singleText) {
            this.singleText = singleText;
            return this;
        }

        public Builder singleShow() {
            this.singleShown = true;
            return this;
        }

        public Builder singleTextColor(@ColorInt int singleColor) {
            this.singleColor = singleColor;
            return this;
        }

        public Builder positiveTextColor(@ColorInt int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setCloseOnTouchOutside(boolean closeOnTouchOutside) {
            this.closeOnTouchOutside = closeOnTouchOutside;
            return this;
        }

        /**
         * Each call creates a new KrDialog whose arguments carry this Builder.
         */
        public KrDialog build() {
            return KrDialog.createDialog(this);
        }
    }

    public KrDialog setIDismiss(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
        return this;
    }

    public interface DismissCallback {
        void onDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs the callback before super, for every dismissal path: buttons, back press, or an
        // outside tap when allowed.
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        super.onDismiss(dialog);
    }
}
