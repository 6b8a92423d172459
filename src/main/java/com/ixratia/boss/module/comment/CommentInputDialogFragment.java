/*
 * Bottom dialog for typing a comment or reply and handing the text back to a caller's click
 * listener. instance stores the hint, the prefilled draft and the target Comment in the arguments,
 * and registers a Fragment listener as target fragment so onAttach can rebuild listener and
 * comment. Once the dialog shows, a delayed task opens the soft keyboard. Send checks login and
 * length, collapses whitespace and forwards the text with the comment; cancel forwards the current
 * draft. onDestroyView gives the listener a last callback with the input view, then releases the
 * handler, task, view and listener.
 */
package com.ixratia.boss.module.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BottomDialogFragment;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.LoginActivity;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.TextWatcherAdapter;
import com.ixratia.boss.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentInputDialogFragment extends BottomDialogFragment implements View.OnClickListener {
    public static final String EXTRA_HINT = "extra_hint";
    public static final String EXTRA_INPUT = "extra_input";
    public static final String EXTRA_COMMENT = "extra_comment";
    /**
     * collapseWhitespace reduces each run of newlines, and each run of plain spaces, to one; tabs
     * are not matched.
     */
    private static final String NEWLINE_REGEX = "\n+";
    private static final String SPACE_REGEX = " +";
    private View.OnClickListener clickListener;
    private Comment comment;
    /**
     * Bound to the looper of the thread that builds the fragment. It is set to null in
     * onDestroyView, which is why the dialog's show and dismiss listeners check it.
     */
    private Handler handler = new Handler();
    private EditText inputView;
    /**
     * False until the first onResume, so focus is requested again only on later resumes.
     */
    private boolean resumed;
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            // Skips the keyboard if the view is gone or the activity is finishing, since the task
            // runs 100 ms after showing and the dialog may be closing by then.
            if (CommentInputDialogFragment.this.inputView != null && CommentInputDialogFragment.this.getActivity() != null && !CommentInputDialogFragment.this.getActivity().isFinishing()) {
                InputMethodManager inputMethodManager = (InputMethodManager) CommentInputDialogFragment.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(CommentInputDialogFragment.this.inputView,
                            InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    };

    public static CommentInputDialogFragment instance(View.OnClickListener listener, String hint, String input) {
        // Same as the four-argument factory with no comment, so a send tags a null comment.
        return instance(listener, hint, input, null);
    }

    /**
     * hint is the input's hint and input its prefilled text. A Fragment listener is kept as the
     * target fragment and the comment as JSON in the arguments, so both come back on recreation.
     */
    public static CommentInputDialogFragment instance(View.OnClickListener listener, String hint, String input, Comment comment) {
        CommentInputDialogFragment fragment = new CommentInputDialogFragment();
        fragment.setListenerAndComment(listener, comment);
        if (listener instanceof Fragment) {
            fragment.setTargetFragment((Fragment) listener, 0);
        }
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HINT, hint);
        bundle.putString(EXTRA_INPUT, input);
        bundle.putString(EXTRA_COMMENT, JsonUtils.toJson(comment));
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setListenerAndComment(View.OnClickListener listener, Comment comment) {
        this.clickListener = listener;
        this.comment = comment;
    }

    public void show(Activity activity, FragmentManager fragmentManager) {
        super.show(fragmentManager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Restores state only when the field is empty and the target fragment is a listener. It
        // relies on arguments having been set by instance.
        if (this.clickListener == null && getTargetFragment() instanceof View.OnClickListener) {
            setListenerAndComment((View.OnClickListener) getTargetFragment(),
                    JsonUtils.parseJson(getArguments().getString(EXTRA_COMMENT), Comment.class));
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.cmm_input_dialog_bg);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.dialog_comment_input, viewGroup, false);
        boolean isEmpty;
        this.inputView = (EditText) root.findViewById(R.id.input);
        final View sendView = root.findViewById(R.id.send);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // An empty draft leaves send disabled until text is typed; a non-empty draft is put in
            // the field and enables send.
            String draft = arguments.getString(EXTRA_INPUT, "");
            isEmpty = TextUtils.isEmpty(draft);
            String hint = arguments.getString(EXTRA_HINT, "");
            if (!TextUtils.isEmpty(hint)) {
                this.inputView.setHint(hint);
            }
            if (!isEmpty) {
                this.inputView.setText(draft);
            }
            sendView.setEnabled(!isEmpty);
        }
        this.inputView.setFocusable(true);
        this.inputView.requestFocus();
        // Send is enabled only when the trimmed text is non-empty, so text of only spaces keeps it
        // disabled.
        this.inputView.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                sendView.setEnabled(!TextUtils.isEmpty(text));
            }
        });
        root.findViewById(R.id.send).setOnClickListener(this);
        root.findViewById(R.id.cancel).setOnClickListener(this);
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (CommentInputDialogFragment.this.handler != null && CommentInputDialogFragment.this.getActivity() != null && !CommentInputDialogFragment.this.getActivity().isFinishing()) {
                    CommentInputDialogFragment.this.handler.postDelayed(CommentInputDialogFragment.this.showKeyboardTask, 100);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (CommentInputDialogFragment.this.handler != null && CommentInputDialogFragment.this.getActivity() != null && !CommentInputDialogFragment.this.getActivity().isFinishing()) {
                    // Drops any keyboard task still pending, so a dialog dismissed within 100 ms
                    // of showing never opens the keyboard.
                    CommentInputDialogFragment.this.handler.removeCallbacksAndMessages(null);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.resumed) {
            this.resumed = true;
        } else if (this.inputView != null) {
            this.inputView.setFocusable(true);
            this.inputView.requestFocus();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        String textToSend;
        // With no listener there is nothing to deliver to, so any click only closes the dialog.
        if (this.clickListener == null) {
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.cancel:
                // The current text travels as the view's tag, so the caller can keep it as a
                // draft.
                view.setTag(this.inputView.getText().toString());
                this.clickListener.onClick(view);
                break;
            case R.id.send:
                // Logged-out users are sent to login with a request code, and the dialog stays
                // open with its text.
                if (!AccountManager.getInstance().isLogin()) {
                    LoginActivity.startForResult(getActivity(), 7002);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                textToSend = this.inputView.getText().toString();
                // Length is measured on the raw text before whitespace is collapsed. A
                // 1001-character entry shows the too-long toast and keeps the dialog open, even if
                // collapsing would shorten it.
                int length = textToSend.length();
                if (length <= 1000) {
                    // Empty text returns without calling the listener or dismissing.
                    if (length > 0) {
                        // The default tag carries the collapsed text and the keyed tag the comment
                        // being answered, which may be null.
                        view.setTag(collapseWhitespace(textToSend));
                        view.setTag(R.id.comment_send_data, this.comment);
                        this.clickListener.onClick(view);
                        break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else {
                    ToastUtils.showMessage(getString(R.string.cmm_send_input_more));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
        }
        // Reached after cancel, after a delivered send, or for any other id.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private String collapseWhitespace(String str) {
        // Example: a, three newlines, b, three spaces, c becomes a, one newline, b, one space, c.
        Matcher matcher = Pattern.compile(NEWLINE_REGEX).matcher(str);
        if (matcher.find()) {
            str = matcher.replaceAll("\n");
        }
        Matcher matcher2 = Pattern.compile(SPACE_REGEX).matcher(str);
        return matcher2.find() ? matcher2.replaceAll(" ") : str;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Called before inputView is nulled, so the listener gets the live input view as a final
        // notice on teardown, in addition to any send or cancel click it already received.
        if (this.clickListener != null) {
            this.clickListener.onClick(this.inputView);
        }
        // Removing callbacks before nulling the handler stops a queued keyboard task from running
        // against a destroyed view.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        this.showKeyboardTask = null;
        this.inputView = null;
        this.clickListener = null;
        super.onDestroyView();
    }
}
