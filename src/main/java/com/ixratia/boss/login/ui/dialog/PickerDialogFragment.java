/*
 * Shows a bottom-sheet picker with a single wheel over a string-array resource and reports the
 * chosen position and text to the host activity. The resource id and the current value travel in
 * the fragment arguments. onCreateView loads the array, preselects the current value and wires the
 * buttons, and the wheel's changing listener keeps the adapter's current index in step. Once
 * onDestroyView has dropped the wheel and adapter, a click only dismisses.
 */
package com.ixratia.boss.login.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BottomDialogFragment;
import com.ixratia.boss.login.ui.wheel.WheelViewDate;
import com.ixratia.boss.login.ui.wheel.adapter.AbstractWheelTextAdapter;
import com.ixratia.boss.ui.callback.TypeSelectView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class PickerDialogFragment extends BottomDialogFragment implements View.OnClickListener {
    private static final String extraResId = "extra_res_id";
    private static final String extraCurVal = "extra_cur_val";
    WheelViewDate wheel;
    ListWheelAdapter adapter;
    /**
     * Weak hold on the host activity, set in onAttach and read on each click.
     */
    private WeakReference<TypeSelectView> callbackRef;

    /**
     * values is a string-array resource id; curVal is matched against its items to choose the
     * initial position.
     */
    public static PickerDialogFragment instance(@ArrayRes int values, String curVal) {
        PickerDialogFragment fragment = new PickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(extraResId, values);
        bundle.putString(extraCurVal, curVal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TypeSelectView; any other context makes attaching throw.
        if (context instanceof TypeSelectView) {
            this.callbackRef = new WeakReference<>((TypeSelectView) context);
        } else {
            throw new IllegalArgumentException("Context must be implements PickerCallBack");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_bottom);
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {//初始化操作
        View view = inflater.inflate(R.layout.dialog_mydata_picker, container, false);
        wheel = view.findViewById(R.id.wheel);
        Bundle args = getArguments();
        // Falls back to the font-size array when no resource id is stored.
        int res = args.getInt(extraResId, R.array.article_font_size);
        String curVal = args.getString(extraCurVal);
        List<String> list = Arrays.asList(getResources().getStringArray(res));
        int index = 0;
        // A match at position 0 and no match at all both leave index at 0, so only a positive
        // position is copied.
        if (!TextUtils.isEmpty(curVal) && list.indexOf(curVal) > 0) {
            index = list.indexOf(curVal);
        }
        adapter = new ListWheelAdapter(getContext(), list);
        wheel.setViewAdapter(adapter);
        wheel.addChangingListener(this::updateSelection);
        wheel.setCurrentItem(index);
        adapter.setCurrentIndex(index);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        View sure = view.findViewById(R.id.sure);
        sure.setTag(res);
        sure.setOnClickListener(this);
        return view;
    }

    /**
     * Copies each new wheel position into the adapter's current index.
     */
    private void updateSelection(WheelViewDate wheel, int oldValue, int newValue) {
        if (adapter != null) {
            adapter.setCurrentIndex(newValue);
        }
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        wheel = null;
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        TypeSelectView callBack = this.callbackRef.get();
        // Also closes without reporting once onDestroyView has cleared the wheel and adapter.
        if (callBack == null || adapter == null || wheel == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.sure) {
            // Reports the wheel position together with the item text; the adapter gives an empty
            // string for a position out of range.
            String text = adapter.getItemText(wheel.getCurrentItem()).toString();
            callBack.onSelected(wheel.getCurrentItem(), text);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Text adapter backed directly by the given list, showing each item as it stands.
     */
    private static class ListWheelAdapter extends AbstractWheelTextAdapter {
        List<String> items;

        ListWheelAdapter(Context context, @NonNull List<String> items) {
            super(context, R.layout.item_myinfo, 0, 0, 16, 16);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return (index >= 0 && index < items.size()) ? items.get(index) : "";
        }
    }
}
