/*
 * Shows a bottom sheet with two gender buttons and a cancel button, and reports the choice to the
 * host activity as a fixed string. Nothing needs to be passed in: the buttons are wired in
 * onCreateView and each click dismisses the dialog.
 */
package com.ixratia.boss.login.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BottomDialogFragment;
import com.ixratia.boss.ui.callback.SelectView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class SexDialogFragment extends BottomDialogFragment implements View.OnClickListener {
    /**
     * Values sent to the callback: index 0 for the boy button and 1 for the girl button.
     */
    private final static String[] genders = new String[]{"male", "female"};
    /**
     * Weak hold on the host activity, set in onAttach.
     */
    private WeakReference<SelectView> callbackRef;

    public static SexDialogFragment instance() {
        return new SexDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SelectView; any other context makes attaching throw.
        if (context instanceof SelectView) {
            callbackRef = new WeakReference<>((SelectView) context);
        } else {
            throw new IllegalArgumentException("Context must be implements MyDataCallBack");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mydata_sex, container, false);
        view.findViewById(R.id.boy).setOnClickListener(this);
        view.findViewById(R.id.girl).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When the host is gone, the dialog closes without reporting.
        SelectView callBack = callbackRef.get();
        if (callBack == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // -3 表示性别选择
        switch (v.getId()) {
            case R.id.boy:
                callBack.onSelected(-3, genders[0]);
                break;
            case R.id.girl:
                callBack.onSelected(-3, genders[1]);
                break;
            // Cancel and any other view report nothing, but the dialog still dismisses.
            default:
                break;
        }
        dismiss();
        // Analytics click tracking runs after dismiss on both exits.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
