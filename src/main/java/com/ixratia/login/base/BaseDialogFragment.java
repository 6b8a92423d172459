/*
 * Base for dialog fragments shown as a full-width sheet pinned to the bottom of the screen.
 * onCreateDialog applies a no-title BottomDialog style, and onActivityCreated then resizes and
 * repositions the dialog window. The two show overloads add the fragment under the tag "dialog"
 * only when their guards pass.
 */
package com.ixratia.login.base;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.base.BaseActivity;

/**
 * This class make dialog bottom gravity
 * you must set your layout and style to extend {@link BaseDialogFragment}
 * you may override {@link BaseDialogFragment#onViewCreated(View, Bundle)} to init all params and callback
 */
public class BaseDialogFragment extends DialogFragment {

  protected static final String VALUES_KEY = "values";

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The style must be set before super builds the dialog, because the theme is read when the
    // dialog is created.
    setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow().setAttributes(layoutParams);

  }

  public void show(FragmentManager fragmentManager) {
    // isAdded blocks a second show of the same instance, which would otherwise add a fragment that
    // is already added.
    if (fragmentManager != null && !isAdded()) {
      show(fragmentManager, "dialog");
    }
  }

  public void show(AppCompatActivity activity) {
    if (activity != null && !activity.isFinishing() && !isAdded()) {
      // A BaseActivity is skipped while its paused flag is set; other activities are checked only
      // for finishing.
      if (activity instanceof BaseActivity) {
        if (!((BaseActivity) activity).paused) {
          show(activity.getSupportFragmentManager(), "dialog");
        }
      } else {
        show(activity.getSupportFragmentManager(), "dialog");
      }
    }
  }


}
