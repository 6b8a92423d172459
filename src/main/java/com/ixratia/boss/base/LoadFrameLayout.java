package com.ixratia.boss.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixratia.boss.R;

/**
 * Shows a page's content, its loading view or its error view by state: 0 loading, 1 error, 3
 * content. The loading and error views are the shared list ones (layout_loading, layout_error)
 * and lie above the content view.
 */
public class LoadFrameLayout extends FrameLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_CONTENT = 3;

    private View contentView;
    private View loadingView;
    private View errorView;
    private int state = STATE_CONTENT;
    private OnClickListener onErrorClickListener;

    public LoadFrameLayout(Context context) {
        this(context, null);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts view in as the content, below the loading and error views, in place of any earlier one.
     */
    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnErrorClickListener(OnClickListener listener) {
        this.onErrorClickListener = listener;
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    public void setErrorText(String text) {
        TextView errorText = getErrorView().findViewById(R.id.error_text);
        if (errorText != null) {
            errorText.setText(text);
        }
    }

    /**
     * Shows the view of the state alone: the content is hidden while loading or failed.
     */
    public void bind(int state) {
        this.state = state;
        showState(state, false);
    }

    /**
     * Like bind, but the content stays visible under the loading or error view, so a WebView
     * behind it goes on loading and laying out its page.
     */
    public void bindWebView(int state) {
        this.state = state;
        showState(state, true);
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public boolean isContent() {
        return state == STATE_CONTENT;
    }

    private void showState(int state, boolean keepContent) {
        if (state == STATE_LOADING) {
            getLoadingView().setVisibility(View.VISIBLE);
        } else if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (state == STATE_ERROR) {
            getErrorView().setVisibility(View.VISIBLE);
        } else if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(keepContent || state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
    }

    private View getLoadingView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading, this, false);
            // Takes the touches, so the content below can't be used while it loads.
            loadingView.setClickable(true);
            addView(loadingView);
        }
        return loadingView;
    }

    private View getErrorView() {
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_error, this, false);
            errorView.setOnClickListener(onErrorClickListener);
            addView(errorView);
        }
        return errorView;
    }
}
