/*
 * Dialog that shows a price title and a description, then reports which of two pay buttons was
 * tapped. Callers build the argument Bundle with getBundle, pass it to newInstance, and attach a
 * PayCallback with setPayCallBack; onCreateView reads the two strings back and onClick passes
 * TYPE_PAY or TYPE_WX_PAY to the callback before dismissing.
 */
package com.ixratia.boss.pay;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.login.base.BaseDialogFragment;

import java.lang.ref.WeakReference;

public class SubscribePayDialog extends BaseDialogFragment implements View.OnClickListener {

    public interface PayCallback {
        void pay(int type);
    }

    /**
     * Held weakly, so the dialog never keeps its caller alive; once the caller is collected the
     * reference reads null and taps only dismiss.
     */
    private WeakReference<PayCallback> payCallback;

    /**
     * Should be called before the user can tap. Without it, a tap only closes the dialog.
     */
    public SubscribePayDialog setPayCallBack(PayCallback payCallback) {
        this.payCallback = new WeakReference<>(payCallback);
        return this;
    }

    /**
     * Values passed to PayCallback.pay: TYPE_PAY for the pay button, TYPE_WX_PAY for the wx_pay
     * button.
     */
    public static final int TYPE_PAY = 0;
    public static final int TYPE_WX_PAY = 1;

    public static final String BUNDLE_TITLE_KEY = "bundle_title";
    public static final String BUNDLE_DESCRIPTION_KEY = "bundle_description";

    /**
     * The description joins three formatted resource strings in order (day, count, expire) with no
     * separator; money goes into the title.
     */
    public static Bundle getBundle(Context context, String money, String day, String count, String expire) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE_KEY, context.getString(R.string.subscribe_pay_money, money));
        bundle.putString(BUNDLE_DESCRIPTION_KEY,
                context.getString(R.string.subscribe_pay_description_part1, day)
                        + context.getString(R.string.subscribe_pay_description_part2, count)
                        + context.getString(R.string.subscribe_pay_description_part3, expire)
        );
        return bundle;
    }

    public static SubscribePayDialog newInstance(Bundle bundle) {
        SubscribePayDialog fragment = new SubscribePayDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_subscribe_pay, container, false);
        view.findViewById(R.id.pay).setOnClickListener(this);
        view.findViewById(R.id.wx_pay).setOnClickListener(this);
        // Without arguments the title and description keep whatever the layout defines.
        Bundle arg = getArguments();
        if (arg != null) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(arg.getString(BUNDLE_TITLE_KEY));
            TextView description = (TextView) view.findViewById(R.id.description);
            description.setText(arg.getString(BUNDLE_DESCRIPTION_KEY));
        }
        return view;
    }


    @Override
    public void onClick(View v) {
        PayCallback callback = payCallback != null ? payCallback.get() : null;
        if (callback == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.pay:
                callback.pay(TYPE_PAY);
                break;

            case R.id.wx_pay:
                callback.pay(TYPE_WX_PAY);
                break;
        }
        // The dialog closes after every tap, whether or not a callback ran.
        dismiss();

    }
}
