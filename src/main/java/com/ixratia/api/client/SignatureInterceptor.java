/*
 * Rewrites every outgoing request into a signed one. intercept gathers URL query parameters and
 * form fields into a JSON object nested under "param". It wraps that object with the fixed device
 * fields built at construction, plus the per-call network type, token and timestamp. It then hands
 * the result to one of three builders, chosen by method and body type. Each builder takes the MD5
 * of the serialized fields plus SIGN_SECRET and makes it the only query parameter, "sign",
 * replacing the original query string, whose values now travel in the body.
 */
package com.ixratia.api.client;

import com.alibaba.fastjson.JSONObject;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignatureInterceptor implements Interceptor {    // 签名拦截器
    private static final String PARAM_KEY = "param";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String CONTENT_LENGTH_HEADER = "Content-Length";
    private static final String METHOD_GET = "GET";
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse(
            "application/json; charset=UTF-8");

    /**
     * Built once per interceptor; each request copies it at the putAll step, so per-call fields
     * never accumulate here.
     */
    private JSONObject baseParams = new JSONObject();

    public SignatureInterceptor() {
        baseParams.put("partner_id", CommonParams.PARTNER_ID);
        baseParams.put("partner_version", CommonParams.APP_VERSION);
        baseParams.put("device_id", CommonParams.DEVICE_ID);
        baseParams.put("timestamp_period", CommonParams.TIMESTAMP_PERIOD);
        baseParams.put("os_version", CommonParams.OS_VERSION);
        baseParams.put("request_id", CommonParams.EMPTY);
        baseParams.put("device_model", CommonParams.DEVICE_MODEL);
        baseParams.put("isp", NetworkUtils.getOperator());
        baseParams.put("imei", CommonParams.IMEI);
        baseParams.put("app", CommonParams.APP_NAME);
        baseParams.put("ip", CommonParams.IP_ADDRESS);
        baseParams.put("mac", CommonParams.MAC_ADDRESS);
        baseParams.put("device_brand", CommonParams.DEVICE_BRAND);
        baseParams.put("user_agent_ad", CommonParams.USER_AGENT);
        baseParams.put("device_density", CommonParams.DEVICE_DENSITY);
        baseParams.put("device_width", CommonParams.DEVICE_WIDTH);
        baseParams.put("device_height", CommonParams.DEVICE_HEIGHT);
        baseParams.put("device_orientation", CommonParams.DEVICE_ORIENTATION);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();


        JSONObject params = new JSONObject();
        // Form fields are added after query parameters, so a form field sharing a query name
        // overwrites it; e.g. ?q=a with form field q=b leaves param.q = "b".
        addQueryParams(originalRequest, params);
        addFormParams(originalRequest, params);

        // 添加固定的params
        JSONObject newRequestParams = new JSONObject();

        newRequestParams.putAll(baseParams);
        newRequestParams.put(PARAM_KEY, params);
        newRequestParams.put("network", NetworkUtils.isWifi() ? CommonParams.NETWORK_WIFI :
                CommonParams.NETWORK_4G);
        newRequestParams.put("krtoken", AccountManager.getInstance().getKrToken());
        // Milliseconds, inside the signed fields, so two otherwise identical calls get different
        // signatures.
        newRequestParams.put("timestamp", System.currentTimeMillis());

        Request newRequest;
        // GET becomes a POST with a JSON body, and a multipart body keeps its parts and gains form
        // parts. Anything else keeps its method but has its body replaced by JSON, so a body that
        // is neither form nor multipart contributes no fields.
        if (METHOD_GET.equals(originalRequest.method())) {
            newRequest = buildPostJsonRequest(originalRequest, newRequestParams);
        } else if (originalRequest.body() instanceof MultipartBody) {
            newRequest = buildMultipartRequest(originalRequest, newRequestParams);
        } else {
            newRequest = buildJsonRequest(originalRequest, newRequestParams);
        }
        return chain.proceed(newRequest);
    }

    /*
        添加Url后面的参数
     */
    private void addQueryParams(Request originalRequest, JSONObject params) {
        // Any exception while reading the URL ends the loop silently, leaving params with whatever
        // was already added.
        try {
            HttpUrl originUrl = originalRequest.url();

            Set<String> parameterNames = originUrl.queryParameterNames();

            if (parameterNames.isEmpty()) {
                return;
            }

            for (String key : parameterNames) {
                if (isEmptyParam(key)) {
                    continue;
                }

                // queryParameter returns only the first value, so ?tag=a&tag=b yields param.tag =
                // "a".
                params.put(key, originUrl.queryParameter(key));
            }

        } catch (Exception ignored) {

        }
    }

    private void addFormParams(Request originalRequest, JSONObject params) {
        RequestBody originBody = originalRequest.body();
        if (originBody instanceof FormBody) {
            FormBody formBody = (FormBody) originBody;
            int size = formBody.size();
            for (int i = 0; i < size; i++) {
                final String key = formBody.name(i);

                //跳过空的key
                if (!isEmptyParam(key)) {
                    params.put(key, formBody.value(i));
                }
            }
        }
    }

    private boolean isEmptyParam(String key) {
        return key == null || key.length() == 0;
    }

    private Request buildPostJsonRequest(Request originalRequest, JSONObject params)
            throws IOException {
        String jsonParamString = params.toJSONString();
        String topSign = StringUtils.getMD5(jsonParamString + CommonParams.SIGN_SECRET);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonParamString);
        HttpUrl newUrl = originalRequest.url().resolve("?sign=" + topSign);
        if (newUrl == null) {
            return originalRequest;
        } else {
            return originalRequest.newBuilder().url(newUrl)
                    .header(CONTENT_TYPE_HEADER, mediaTypeToString(requestBody.contentType()))
                    .header(CONTENT_LENGTH_HEADER, String.valueOf(requestBody.contentLength()))
                    .post(requestBody).build();
        }
    }

    /**
     * A null media type becomes an empty header value rather than the text "null".
     */
    private String mediaTypeToString(MediaType mediaType) {
        if (mediaType == null) {
            return CommonParams.EMPTY;
        } else {
            return mediaType.toString();
        }
    }

    /**
     * Same signing as buildPostJsonRequest but keeps the original method; it serves non-GET
     * requests whose body is not multipart.
     */
    private Request buildJsonRequest(Request originalRequest, JSONObject params)
            throws IOException {
        String jsonParamString = params.toJSONString();
        String topSign = StringUtils.getMD5(jsonParamString + CommonParams.SIGN_SECRET);


        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonParamString);
        HttpUrl newUrl = originalRequest.url().resolve("?sign=" + topSign);

        if (newUrl == null) {
            return originalRequest;
        }

        return originalRequest.newBuilder().url(newUrl)
                .header(CONTENT_TYPE_HEADER, mediaTypeToString(requestBody.contentType()))
                .header(CONTENT_LENGTH_HEADER, String.valueOf(requestBody.contentLength()))
                .method(originalRequest.method(), requestBody).build();
    }

    /*
        创建一个Multipart格式的请求体
     */
    private Request buildMultipartRequest(Request originalRequest, JSONObject params)
            throws IOException {
        // The result is multipart/form-data whatever subtype the original body had.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // 原始的body，所有part
        if (originalRequest.body() != null) {
            // The cast holds because intercept only routes here after an instanceof MultipartBody
            // check.
            List<MultipartBody.Part> parts = ((MultipartBody) originalRequest.body()).parts();
            if (parts != null && parts.size() != 0) {
                for (MultipartBody.Part part : parts) {
                    builder.addPart(part);
                }
            }
        }

        // 将添加的拦截器参数生成FormPart
        JSONObject sortedParams = new JSONObject(new TreeMap<>());
        sortedParams.putAll(params);
        for (Map.Entry<String, Object> entry : sortedParams.entrySet()) {
            Object value = entry.getValue();
            // Only String values and the nested param object become parts. Numbers such as
            // timestamp and the device dimensions, and null values, add no part but are still in
            // the signed string.
            if (value instanceof String) {
                builder.addFormDataPart(entry.getKey(), (String) value);
                continue;
            } else if (value instanceof JSONObject) {
                for (Map.Entry<String, Object> target : ((JSONObject) value).entrySet()) {
                    // Nested fields are flattened with a dot, e.g. the param key fileMd5 becomes
                    // part "param.fileMd5"; the cast works because query and form values are
                    // strings.
                    builder.addFormDataPart(String.format("%s.%s", entry.getKey(), target.getKey()),
                            (String) target.getValue());
                }
            }
        }

        // 生成新的Request
        String topSign = StringUtils.getMD5(sortedParams + CommonParams.SIGN_SECRET);
        MultipartBody newRequestBody = builder.build();
        HttpUrl newUrl = originalRequest.url().resolve("?sign=" + topSign);

        if (newUrl == null) {
            return originalRequest;
        }

        return originalRequest.newBuilder().url(newUrl)
                .header(CONTENT_TYPE_HEADER, mediaTypeToString(newRequestBody.contentType()))
                .header(CONTENT_LENGTH_HEADER, String.valueOf(newRequestBody.contentLength()))
                .method(originalRequest.method(), newRequestBody).build();
    }
}
