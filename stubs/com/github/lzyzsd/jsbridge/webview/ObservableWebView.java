// Stand-in for JsBridge's ObservableWebView (com.github.lzyzsd.jsbridge): a BridgeWebView that reports
// scrolling, scrolls on request, and reports a JavaScript error in the page.
package com.github.lzyzsd.jsbridge.webview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.OnScrollChangedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps scroll callbacks in a list and calls each one on every scroll change, animates scrollY for
 * smooth scrolling, and clears its error flag at each page start so the listener hears one
 * JavaScript error per page.
 */
public class ObservableWebView extends BridgeWebView {

    private static final long SMOOTH_SCROLL_DURATION_MS = 250;

    private final List<OnScrollChangedCallback> scrollCallbacks = new ArrayList<>();
    private OnJsErrorListener onJsErrorListener;
    private boolean jsErrorReported;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnScrollChangedCallback(OnScrollChangedCallback callback) {
        if (callback != null) {
            scrollCallbacks.add(callback);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedCallback callback : scrollCallbacks) {
            callback.onScroll(l, t, oldl, oldt);
        }
    }

    public void krScrollTo(int x, int y) {
        scrollTo(x, y);
    }

    /**
     * Scrolls vertically to y over a short animation.
     */
    public void krSmoothScrollTo(int y) {
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y)
                .setDuration(SMOOTH_SCROLL_DURATION_MS)
                .start();
    }

    /**
     * The listener hears of the first uncaught JavaScript error of each loaded page.
     */
    public void setOnJsErrorListener(OnJsErrorListener listener) {
        onJsErrorListener = listener;
    }

    @Override
    protected void onBridgePageStarted() {
        super.onBridgePageStarted();
        jsErrorReported = false;
    }

    @Override
    protected void onJsError(String message) {
        if (jsErrorReported || onJsErrorListener == null) {
            return;
        }
        jsErrorReported = true;
        onJsErrorListener.onJsError();
    }

    public interface OnJsErrorListener {
        void onJsError();
    }
}
