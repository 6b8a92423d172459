/*
 * Image checkbox or radio box whose look comes from a state drawable. setStatus stores one of four
 * states and refreshes the drawable state, and onCreateDrawableState adds the one custom attribute
 * that matches that state, so a selector drawable can pick the matching image.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixratia.boss.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 单选框/复选框
 */
public class ImageViewBoxVote extends AppCompatImageView {
    /**
     * Status values read by onCreateDrawableState; any other value adds no custom state.
     */
    public static final int STATE_ENABLED = 0;  // 未选中
    public static final int STATE_UNENABLED = 1;  // 不可选
    public static final int STATE_CHECKED = 2;  // 多选选中
    public static final int STATE_CHECKED_SINGLE = 3;  // 单选选中

    /**
     * One-element state sets merged into the drawable state, each an app-defined attribute that a
     * selector can match.
     */
    private static final int[] ENABLED_STATE_SET = {R.attr.check_box_enable};
    private static final int[] UNENABLED_STATE_SET = {R.attr.check_box_unenable};
    private static final int[] CHECKED_STATE_SET = {R.attr.check_box_checked};
    private static final int[] CHECKED_SINGLE_STATE_SET = {R.attr.check_box_checked_single};

    @BoxStatus private int status = STATE_ENABLED;

    @Retention(RetentionPolicy.CLASS) public @interface BoxStatus {
    }

    public ImageViewBoxVote(Context context) {
        this(context, null);
    }

    public ImageViewBoxVote(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewBoxVote(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStatus(@BoxStatus int status) {
        // The drawable state is refreshed only on a change, since refreshDrawableState rebuilds it
        // through onCreateDrawableState.
        if (this.status != status) {
            this.status = status;
            refreshDrawableState();
        }
    }

    public boolean isChecked() {
        // Both the multiple-choice and single-choice checked states count as checked.
        return this.status == STATE_CHECKED || this.status == STATE_CHECKED_SINGLE;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested for the single state merged below; mergeDrawableStates
        // writes it into the first empty slot.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        switch (status) {
            case STATE_UNENABLED:
                mergeDrawableStates(drawableState, UNENABLED_STATE_SET);
                break;
            case STATE_CHECKED:
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
                break;
            case STATE_CHECKED_SINGLE:
                mergeDrawableStates(drawableState, CHECKED_SINGLE_STATE_SET);
                break;
            case STATE_ENABLED:
                mergeDrawableStates(drawableState, ENABLED_STATE_SET);
                break;
        }
        return drawableState;
    }
}
