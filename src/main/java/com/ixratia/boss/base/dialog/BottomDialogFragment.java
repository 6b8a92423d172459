/*
 * Dialog fragment styled as a full-width sheet pinned to the bottom of the window. It is shown
 * through a transaction tagged with the class name and dismissed with state loss allowed, and it
 * notifies an optional listener after every dismiss.
 */
package com.ixratia.boss.base.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

public class BottomDialogFragment extends RxDialogFragment {
	protected static final String VALUES_KEY = "values";
	protected DismissListener dismissListener;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog or its window can be absent, and in that case the bottom layout is skipped.
		if (getDialog() == null || getDialog().getWindow() == null) return;
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(lp);
	}

	public void show(FragmentManager fragmentManager) {
		if (fragmentManager == null) return;
		// Returning early when already added avoids adding the same instance twice, which the
		// fragment manager rejects.
		if (isAdded()) {
			return;
		}
		// commitAllowingStateLoss lets the dialog show even after the host has saved its state.
		fragmentManager.beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
	}

	public void show(AppCompatActivity activity) {
		if (activity == null || activity.isFinishing() || isAdded()) {
			return;
		}
		if (activity instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) activity;
		}
		show(activity.getSupportFragmentManager());
	}

	@Override
	public void dismiss() {
		// Routing dismiss through dismissAllowingStateLoss makes both paths fire dismissListener.
		dismissAllowingStateLoss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	public void setDismissDialog(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
}
