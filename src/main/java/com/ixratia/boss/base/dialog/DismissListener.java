package com.ixratia.boss.base.dialog;

/**
 * Callback that BottomDialogFragment fires after each of its dismissals.
 */
public interface DismissListener {
	void onDismiss();
}
