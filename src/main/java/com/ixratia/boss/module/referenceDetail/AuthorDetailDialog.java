/*
 * Shows a centered, untitled dialog with an author's avatar, name, tag, description and
 * introduction. The static instance factory packs the five strings into the fragment arguments.
 * onCreateView reads them back, hides each optional view whose text is empty and loads the avatar.
 * onActivityCreated then sizes and centers the window. The dialog must be built through instance,
 * because onCreateView reads the arguments without a null check.
 */
package com.ixratia.boss.module.referenceDetail;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;


import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ScreenUtils;

public class AuthorDetailDialog extends DialogFragment {
    private static final String KEY_AVATAR = "key_avatar";
    private static final String KEY_INTRODUCTION = "key_introduction";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_TAG = "key_tag";
    private static final String KEY_DESCRIPTION = "key_description";
    ImageView avatarView;
    TextView nameView;
    TextView descriptionView;
    TextView contentView;
    TextView tagView;

    /**
     * The strings go into the arguments Bundle rather than fields, so they survive when the system
     * recreates the fragment. A null description, content or tag is treated like an empty one by
     * onCreateView.
     */
    public static AuthorDetailDialog instance(String name, String tag, String description, String avatar, String content) {
        AuthorDetailDialog dialog = new AuthorDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAME, name);
        bundle.putString(KEY_TAG, tag);
        bundle.putString(KEY_DESCRIPTION, description);
        bundle.putString(KEY_AVATAR, avatar);
        bundle.putString(KEY_INTRODUCTION, content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to run before super.onCreateDialog, because the base class builds the
        // Dialog with the theme set here. Called afterwards, it would not affect this dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_author_detail, container, false);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        tagView = (TextView) view.findViewById(R.id.tv_tag);
        descriptionView = (TextView) view.findViewById(R.id.tv_description);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        // The literal keys match the KEY_ constants written by instance. A dialog created without
        // instance has no arguments and would fail at the first getString.
        Bundle bundle = getArguments();
        String name = bundle.getString("key_name");
        String description = bundle.getString("key_description");
        String avatar = bundle.getString("key_avatar");
        String content = bundle.getString("key_introduction");
        String tag = bundle.getString("key_tag");
        nameView.setText(name);
        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }
        // Empty content also hides the divider line. The divider is never set visible here, so a
        // non-empty introduction relies on the layout's own visibility for it.
        if (TextUtils.isEmpty(content)) {
            view.findViewById(R.id.dividerLine).setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        if (TextUtils.isEmpty(tag)) {
            tagView.setVisibility(View.GONE);
        }else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tag);
        }
        ImageLoader.instance().disCropCircle(getContext(), avatar, avatarView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width is the screen width minus AndroidUtils.dp(80), split evenly around the
        // centered window. For example, on a 1080 px screen where dp(80) is 240 px, the window is
        // 840 px wide.
        layoutParams.width = ScreenUtils.getScreenWidth(getContext()) - AndroidUtils.dp(80);
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
