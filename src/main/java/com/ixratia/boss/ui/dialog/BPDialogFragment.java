/*
 * Bottom-anchored, full-width dialog with three text actions. The download label and the
 * cancelable flag come from the arguments bundle that instance() builds. Clicks on the email and
 * download actions go to the host context, which must implement View.OnClickListener; the dialog
 * then closes itself depending on which action was chosen and on the cancelable flag.
 */
package com.ixratia.boss.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixratia.boss.R;

public class BPDialogFragment extends DialogFragment implements View.OnClickListener {

	private boolean          cancelable;
	private TextView         bpDownloadView;
	private View.OnClickListener clickListener;
	public static final String keyString  = "key_string";
	public static final String keyBoolean = "key_boolean";

	/**
	 * Passing values through setArguments keeps them when the framework recreates the fragment.
	 * Later, onCreate reads the boolean and onCreateView reads the string.
	 */
	public static BPDialogFragment instance(String text, boolean isCancelable) {
		BPDialogFragment fragment = new BPDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(keyString, text);
		bundle.putBoolean(keyBoolean, isCancelable);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// If the host context does not implement View.OnClickListener, the cast exception is
			// logged and clickListener stays null.
			clickListener = (View.OnClickListener) context;
		} catch (Exception e) {
			com.logger.util.LogUtils.e(e.toString());
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments, cancelable keeps its default of false. A false value blocks back
			// and outside-touch dismissal, and it keeps the download action from closing the
			// dialog.
			cancelable = getArguments().getBoolean(keyBoolean);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The style is set before super.onCreateDialog builds the Dialog, so the bottom style and
		// the no-title setting apply to it.
		setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
		setCancelable(cancelable);
		return super.onCreateDialog(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_bp, container, false);
		view.findViewById(R.id.tv_send_email).setOnClickListener(this);
		bpDownloadView = (TextView) view.findViewById(R.id.tv_bp_download);
		if (getArguments() != null) {
			String string = getArguments().getString(keyString);
			bpDownloadView.setText(string);
		}
		bpDownloadView.setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Window attributes are changed only after the dialog and its window exist. This places
		// the window at the screen bottom, matching the width and wrapping the height.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);
	}

	public void setBpText(String string) {
		// Before onCreateView has run, bpDownloadView is null and the text is silently dropped.
		if (bpDownloadView != null) bpDownloadView.setText(string);
	}

	@Override
	public void onClick(View view) {
		// The email action always forwards the click and closes. The download action forwards the
		// click and closes only when cancelable. The cancel action only closes.
		switch (view.getId()) {
			case R.id.tv_send_email:
				clickListener.onClick(view);
				dismissAllowingStateLoss();
				break;
			case R.id.tv_bp_download:
				clickListener.onClick(view);
				if (cancelable) dismissAllowingStateLoss();
				break;
			case R.id.tv_cancel:
				dismissAllowingStateLoss();
				break;
		}
	}
}
