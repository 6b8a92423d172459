package com.ixratia.boss.module.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ixratia.boss.StartApp;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers for the detail and web pages. Robolectric's WebView runs no page, so a page is played from what the
 * app hands it (the URL it loads, the scripts it evaluates) and from the bridge messages a page sends.
 */
public final class Screens {

    private Screens() {
    }

    /** The activity the app started last, opened as the device would; null when it started none. */
    public static ActivityController<? extends Activity> openStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * The controller's visible() runs the main looper without moving the clock, so a pull-to-refresh header that
     * scrolls while the window attaches (the comment list under an article) never finishes there; here the window
     * is shown and the looper runs frame by frame, as on a device.
     */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        T activity = controller.get();
        if (!activity.isFinishing()) {
            activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
            ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
        }
        StartApp.settle(Duration.ofSeconds(2));
        return controller;
    }

    /**
     * Taps a view and lets the app answer (ButterKnife's debounce is re-armed by a posted runnable); then waits as
     * a user does before the next tap, since the app drops a tap that comes within 500 ms of the last one.
     */
    public static void tap(View view) throws InterruptedException {
        view.performClick();
        StartApp.settle(Duration.ofSeconds(1));
        Thread.sleep(500);
    }

    /** The page has loaded: the web view's client hears it, as from a device's WebView. */
    public static void pageFinished(WebView web) throws InterruptedException {
        web.getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        StartApp.settle(Duration.ofMillis(300));
    }

    /** The page calls a handler of the app through the bridge, as window.WebViewJavascriptBridge.callHandler does. */
    public static void pageCalls(WebView web, String handler, Object data, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
        if (callbackId != null) {
            message.put("callbackId", callbackId);
        }
        Object bridge = shadowOf(web).getJavascriptInterface("JsBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message.toString());
        StartApp.settle(Duration.ofSeconds(1));
    }

    /** The first view under root with this id whose text or tag contains the given text; null when none. */
    public static View find(View root, int id, String text) {
        if (root.getId() == id && (text == null || String.valueOf(root instanceof android.widget.TextView
                ? ((android.widget.TextView) root).getText() : root.getTag(id)).contains(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's web view (the first in its view tree). */
    public static WebView webView(Activity activity) {
        return first(activity.getWindow().getDecorView());
    }

    private static WebView first(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = first(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible screen with its texts. */
    public static String text(Activity activity) {
        StringBuilder tree = new StringBuilder();
        StartApp.describe(activity.getWindow().getDecorView(), 0, tree);
        return tree.toString();
    }

    /** Records every script the app evaluates in a web view: what it hands the page through the bridge. */
    @Implements(WebView.class)
    public static class ShadowBridgeWebView extends ShadowWebView {
        public static final List<String> SCRIPTS = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            SCRIPTS.add(script);
            super.evaluateJavascript(script, callback);
        }

        /** The data of the messages the app sent to the page's handler of that name, oldest first. */
        public static List<String> sent(String handler) throws Exception {
            List<String> out = new ArrayList<>();
            String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
            for (String script : SCRIPTS) {
                if (script.startsWith(prefix)) {
                    String quoted = script.substring(prefix.length(), script.length() - 2);
                    JSONObject message = new JSONObject(new org.json.JSONTokener(quoted).nextValue().toString());
                    if (handler.equals(message.optString("handlerName")) || handler.equals(message.optString("responseId"))) {
                        out.add(message.has("data") ? message.optString("data") : message.optString("responseData"));
                    }
                }
            }
            return out;
        }
    }
}
