/*
 * Collects named BridgeHandler callbacks in a per-instance map, and build passes that map to a
 * WebViewJavascriptBridge. Page JavaScript can then ask native code for the screen width, for
 * key-value entries in the "webapp" MmkvStore, for toasts and for HTTP requests. instance()
 * creates a builder, and init always registers the screen-width handler; the request, cache, toast
 * and request8 handlers are added only when isH5Version is true. addHandler adds or replaces
 * entries, and build then hands the map over. Request handlers answer through the callback with
 * either the response body text or a JSON object holding "code" and "msg". The static helpers send
 * data the other way by calling named JavaScript handlers on a web view.
 */
package com.ixratia.webbridge;

import android.content.Context;
import android.net.Uri;

import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.net.UrlConfig;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.RxSchedulers;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.WebViewJavascriptBridge;
import com.github.lzyzsd.jsbridge.webview.BridgeWebView;
import com.github.lzyzsd.jsbridge.webview.ObservableWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;

public class JsBridgeBuilder {

    /**
     * Keys read from the JSON objects that the page sends with request, request8 and setCache.
     */
    private static final String methodKey = "method";
    private static final String urlKey = "url";
    private static final String paramsKey = "params";
    private static final String keyName = "key";
    private static final String valueKey = "value";
    /**
     * Names under which native handlers are registered for the page to call.
     */
    private static final String screenWidthName = "getScreenWidth";
    private static final String getCacheName = "getCache";
    private static final String setCacheName = "setCache";
    private static final String deleteCacheName = "deleteCache";
    private static final String toastName = "toast";
    private static final String requestName = "request";
    private static final String request8Name = "request8";
    /**
     * Names of page-side handlers that the static send methods call.
     */
    private static final String articleDataName = "articleData";
    private static final String resizeFontName = "resizeFont";
    private static final String updateAudioDownloadStateName = "updateAudioDownloadStateHandler";
    private static final String setImageUrlName = "setImageUrl";

    /**
     * Expects data such as {"method":"post","url":"/a/b","params":{...}}. The method chooses
     * between GET, with params as a query string, and POST, PUT or DELETE, with params as a form
     * body; the answer arrives later through callback. This handler is one static object shared by
     * every builder.
     */
    private static BridgeHandler requestHandler = new BridgeHandler() {
        @Override
        public void handler(@Nullable String data, final CallBackFunction callback) {
            try {
                JSONObject request = new JSONObject(data);
                String method = request.optString(methodKey);
                String url = request.optString(urlKey);
                // The first character of url is dropped before it is appended to BASE_URL, so
                // "/user/info" becomes BASE_URL + "user/info". An empty url throws
                // StringIndexOutOfBoundsException, which the outer catch reports as error JSON.
                url = ApiConstants.BASE_URL + url.substring(1);
                // optJSONObject gives null when "params" is absent or is not an object, and both
                // helpers below treat null as having no parameters.
                JSONObject params = request.optJSONObject(paramsKey);

                Call<ResponseBody> call = null;
                // Only the all-lower-case and all-upper-case spellings match. Any other value,
                // such as "Get" or a missing method (""), leaves call null.
                switch (method) {
                    case "get":
                    case "GET":
                        call = ApiClient.getBridgeApi().bridgeGETRequest(appendQueryParams(url, params));
                        break;
                    case "post":
                    case "POST":
                        call = ApiClient.getBridgeApi().bridgePOSTRequest(url, buildFormBody(params));
                        break;
                    case "put":
                    case "PUT":
                        call = ApiClient.getBridgeApi().bridgePUTRequest(url, buildFormBody(params));
                        break;
                    case "delete":
                    case "DELETE":
                        call = ApiClient.getBridgeApi().bridgeDELETERequest(url, buildFormBody(params));
                        break;
                }
                // An unmatched method is answered with a 500 error JSON instead of an exception.
                if (call == null) {
                    if (callback != null) {
                        callback.onCallBack(errorToJson(new IllegalArgumentException("unsupported method: " + method)));
                    }
                    return;
                }
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A canceled call is sent to onFailure, so the page still gets an error
                        // answer.
                        if (call.isCanceled()) {
                            onFailure(call, new Throwable("request is canceled"));
                        } else {
                            if (callback != null) {
                                try {
                                    // The body text is passed through unchanged. If reading it
                                    // throws, including when body() is null for an unsuccessful
                                    // response, the page receives errorToJson instead.
                                    callback.onCallBack(response.body().string());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.onCallBack(errorToJson(e));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            // The error code depends on the request URL: paths containing /post/,
                            // /monographic/, /theme/ or /vote/ report 504 and all others report
                            // 500, with the throwable's message as msg.
                            String url = call.request().url().toString();
                            int code = url.contains("/post/")
                                    || url.contains("/monographic/")
                                    || url.contains("/theme/")
                                    || url.contains("/vote/") ? 504 : 500;
                            JSONObject errorObj = new JSONObject();
                            errorObj.put("code", code);
                            errorObj.put("msg", t.getMessage());
                            if (callback != null) {
                                callback.onCallBack(errorObj.toString());
                            }
                        } catch (Exception e) {
                        }
                    }
                });

            } catch (Exception e) {
                // Any failure before the call is queued ends up here, for example malformed JSON
                // in data or an empty url.
                if (callback != null) {
                    callback.onCallBack(errorToJson(e));
                }
            }
        }
    };

    /**
     * data is the raw cache key, and the answer is the stored string, or an empty string when the
     * key is absent.
     */
    private static BridgeHandler getCacheHandler = new BridgeHandler() {
        @Override
        public void handler(@Nullable String data, CallBackFunction callback) {
            String value = MmkvStore.get("webapp").get(data, "");
            if (callback != null) {
                callback.onCallBack(value);
            }
        }
    };

    private static BridgeHandler deleteCacheHandler = new BridgeHandler() {
        @Override
        public void handler(@Nullable String data, CallBackFunction callback) {
            // Removes the entry named by data and sends nothing back to the page.
            MmkvStore.get("webapp").remove(data).commit();
        }
    };

    /**
     * Takes data such as {"url":"/path","params":{...}} and sends it to UrlConfig.gatewayUrl
     * instead of BASE_URL, through an Rx observable rather than a Retrofit Call.
     */
    private static BridgeHandler request8Handler = new BridgeHandler() {
        @Override
        public void handler(@Nullable String data, CallBackFunction callback) {
            try {
                JSONObject params = new JSONObject(data);
                // replaceFirst removes the first slash wherever it occurs, so "/a/b" becomes "a/b"
                // before it is joined to the gateway URL.
                String url = params.optString(urlKey).replaceFirst("/", "");
                // JS中 number类型返回的JSONObject也是String
                Map<String, String> request8Map = new HashMap<>();
                JSONObject paramsObject = params.optJSONObject(paramsKey);
                if (paramsObject != null) {
                    Iterator<String> it = paramsObject.keys();
                    while (it.hasNext()) {
                        String k = it.next();
                        // Every value becomes text through optString, so a nested object is sent
                        // as its JSON string.
                        String v = paramsObject.optString(k);
                        request8Map.put(k, v);
                    }
                }
                // The Subscriber answers once: onNext sends the body text, onError sends an error
                // JSON, and onCompleted does nothing.
                ApiClient.getBridgeApi().bridgeRequest(UrlConfig.gatewayUrl + url, request8Map)
                        .compose(RxSchedulers.switchSchedulers())
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (callback != null) {
                                    callback.onCallBack(errorToJson(e));
                                }
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    if (callback != null) {
                                        callback.onCallBack(responseBody.string());
                                    }
                                } catch (Exception e) {
                                    if (callback != null) {
                                        callback.onCallBack(errorToJson(e));
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onCallBack(errorToJson(e));
                }
            }

        }
    };

    /**
     * Takes data such as {"key":"k","value":"v"}. Missing fields are stored as empty strings,
     * malformed JSON stores nothing, and no answer is sent.
     */
    private static BridgeHandler setCacheHandler = new BridgeHandler() {
        @Override
        public void handler(@Nullable String data, CallBackFunction function) {
            try {
                JSONObject object = new JSONObject(data);
                String key = object.optString(keyName);
                String value = object.optString(valueKey);
                MmkvStore.get("webapp").put(key, value).commit();
            } catch (Exception e) {
                // parser exception
            }
        }
    };

    /**
     * Maps each name to its handler. Registering the same name again replaces the earlier handler.
     */
    private Map<String, BridgeHandler> handlers = new HashMap<>();

    /**
     * Each call returns a new builder with its own map, but the request, request8 and cache
     * handlers are shared static objects.
     */
    public static JsBridgeBuilder instance() {
        return new JsBridgeBuilder();
    }

    private void putHandler(final String name, final BridgeHandler handler) {
        // A null handler is ignored, so any existing entry under that name stays.
        if (handler != null && handlers != null) {
            handlers.put(name, handler);
        }
    }

    public JsBridgeBuilder init(Context context) {
        // Registers the full H5 handler set.
        return init(context, true);
    }

    /**
     * Calling init more than once registers the same names again, overwriting them with equal
     * handlers.
     */
    public JsBridgeBuilder init(Context context, boolean isH5Version) {
        // global web bridge action
        if (handlers == null) {
            handlers = new HashMap<>();
        }
        registerScreenWidthHandler();
        if (isH5Version) {
            registerBaseHandlers();
            registerCacheHandlers();
            registerToastHandler();
            registerRequest8Handler();
        }
        return this;
    }


    public void build(WebViewJavascriptBridge webView) {
        // A null bridge is ignored, and no handlers are attached.
        if (webView == null) {
            return;
        }
        webView.setMessageHandlers(this.handlers);
    }


    private JsBridgeBuilder registerScreenWidthHandler() {
        putHandler(screenWidthName, new BridgeHandler() {
            @Override
            public void handler(@Nullable String d, CallBackFunction function) {
                // Converts the pixel width to density-independent units, rounded to the nearest
                // whole number. For example, 1080 px at density 2.75 gives 392.7 + 0.5, which
                // truncates to 393. When displayMetrics is null, density 1 is used and raw pixels
                // are returned.
                int width = ScreenUtils.getScreenWidth(AndroidUtils.getContext());
                float density = AndroidUtils.displayMetrics == null ? 1f : AndroidUtils.displayMetrics.density;
                String json = "{\"width\":" + ((int) ((width / density) + 0.5f)) + "}";
                function.onCallBack(json);
            }
        });
        return this;
    }

    private JsBridgeBuilder registerBaseHandlers() {
        putHandler(requestName, requestHandler);
        return this;
    }

    private JsBridgeBuilder registerCacheHandlers() {
        putHandler(getCacheName, getCacheHandler);
        putHandler(deleteCacheName, deleteCacheHandler);
        putHandler(setCacheName, setCacheHandler);
        return this;
    }

    private JsBridgeBuilder registerToastHandler() {
        putHandler(toastName, new BridgeHandler() {
            @Override
            public void handler(@Nullable String data, final CallBackFunction function) {
                // The raw data string is shown as the toast text, and the callback is not used.
                ToastUtils.showMessage(data);
            }
        });
        return this;
    }

    private JsBridgeBuilder registerRequest8Handler() {
        putHandler(request8Name, request8Handler);
        return this;
    }

    /**
     * Adds a caller's own handler, or replaces a built-in one by reusing its name; it must be
     * called before build for the map passed there to include it.
     */
    public JsBridgeBuilder addHandler(String name, BridgeHandler handler) {
        putHandler(name, handler);
        return this;
    }

    public static void sendArticleData(ObservableWebView webView, String data) {
        sendArticleDataInternal(webView, data);
    }

    /**
     * Sends data to the page's articleData handler without expecting a reply.
     */
    public static void sendArticleDataInternal(ObservableWebView webView, String data) {
        webView.callHandler(articleDataName, data, null);
    }

    public static void resizeFont(ObservableWebView webView, String level) {
        if (webView == null) {
            return;
        }
        webView.callHandler(resizeFontName, level, null);
    }

    /**
     * Same as the ObservableWebView overload, for a BridgeWebView.
     */
    public static void resizeFont(BridgeWebView bridgeWebView, String level) {
        if (bridgeWebView == null) return;
        bridgeWebView.callHandler(resizeFontName, level, null);
    }

    /**
     * Sends {"id":id,"state":true|false} to the page, and any JSON error is only logged.
     */
    public static void updateDownLoadBar(ObservableWebView webView, String id, boolean state) {
        if (webView == null) {
            return;
        }
        try {
            JSONObject audioState = new JSONObject();
            audioState.put("id", id);
            audioState.put("state", state);
            webView.callHandler(updateAudioDownloadStateName, audioState.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImageUrl(ObservableWebView webView, String url) {
        if (webView == null) {
            return;
        }
        webView.callHandler(setImageUrlName, url, null);
    }

    /**
     * Returns url unchanged when params is null or empty. Otherwise each value is added as an
     * encoded query parameter after any already present, so {"page":1} on ".../list" gives
     * ".../list?page=1".
     */
    private static String appendQueryParams(String url, JSONObject params) {
        if (params == null || params.length() == 0) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Iterator<String> it1 = params.keys();
        while (it1.hasNext()) {
            String k = it1.next();
            String v = params.optString(k);
            builder.appendQueryParameter(k, v);
        }
        return builder.build().toString();
    }

    /**
     * Null or empty params give an empty form body, so POST, PUT and DELETE still send a body.
     */
    private static FormBody buildFormBody(JSONObject params) {
        if (params == null || params.length() == 0) {
            return new FormBody.Builder().build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        Iterator<String> it1 = params.keys();
        while (it1.hasNext()) {
            String k = it1.next();
            String v = params.optString(k);
            builder.add(k, v);
        }
        return builder.build();
    }

    /**
     * Builds {"code":500,"msg":...}, where msg is e.toString() and so includes the exception class
     * name. Returns null if building the object fails.
     */
    private static String errorToJson(Throwable e) {
        try {
            JSONObject errorObj = new JSONObject();
            errorObj.put("code", 500);
            errorObj.put("msg", e.toString());
            return errorObj.toString();
        } catch (Exception ex) {
            return null;
        }
    }


}
