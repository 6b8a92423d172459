/*
 * Holds one lazily built Retrofit service per API interface in static fields and hands them out
 * through static getters. Each getter passes its cached field to a helper. The helper asks an
 * ApiEndpoint for a new proxy only while the field is still null, and the getter stores the result
 * back. The first call therefore builds the service and later calls return the same object. DotApi
 * is built from ApiEndpoint.DOT; every other service here comes from ApiEndpoint.INSTANCE.
 */
package com.ixratia.api.service;

import com.ixratia.api.client.ApiEndpoint;

public class ApiClient {

    /**
     * Each field starts null and is filled by the first call to its getter. Nothing in this class
     * resets a field, so a cached service keeps whatever endpoint setup it was built with.
     */
    private static SocialService userApi;
    private static PersonalApi personalApi;
    private static DotApi dotApi;//用于发送埋点数据
    private static ContentApi contentApi;
    private static HomeApi homeApi; // 首页信息流接口
    private static TopicFeedService topicApi;
    private static SearchService searchApi;
    private static AccountApi accountApi;
    private static BridgeApi bridgeApi;
    private static BehaviorApi behaviorApi;
    private static FoundApi foundApi;
    private static NewsApi newsApi;
    private static LoginNetApi loginNetApi;
    private static UserProfileApi userProfileApi;

    private static <T> T getOrCreate(T api, Class<T> service) {
        return api == null ? ApiEndpoint.INSTANCE.create(service) : api;
    }

    private static <T> T getOrCreateService(T api, Class<T> service) {
        return api == null ? ApiEndpoint.INSTANCE.create(service) : api;
    }

    private static <T> T getOrCreateApi(T api, Class<T> service) {
        return api == null ? ApiEndpoint.INSTANCE.create(service) : api;
    }

    /**
     * Same null check as the other helpers, but the proxy comes from ApiEndpoint.DOT instead of
     * INSTANCE. getDotAPI is its only caller.
     */
    private static <T> T getOrCreateDot(T api, Class<T> service) {
        return api == null ? ApiEndpoint.DOT.create(service) : api;
    }

    /**
     * This getter goes through getOrCreateService rather than getOrCreateApi. The two helpers have
     * identical bodies, so AccountApi is also built from INSTANCE.
     */
    public static AccountApi getAccountAPI() {
        accountApi = getOrCreateService(accountApi, AccountApi.class);
        return accountApi;
    }

    public static HomeApi homeApi() {
        homeApi = getOrCreateApi(homeApi, HomeApi.class);
        return homeApi;
    }

    public static SocialService userAPI() {
        userApi = getOrCreateApi(userApi, SocialService.class);
        return userApi;
    }

    public static ContentApi getContentApi() {
        contentApi = getOrCreateApi(contentApi, ContentApi.class);
        return contentApi;
    }

    /**
     * 埋点接口请求
     */
    public static DotApi getDotAPI() {
        // The assignment back to dotApi is what makes the cache work. Without it, every call would
        // build a fresh proxy from the DOT endpoint.
        dotApi = getOrCreateDot(dotApi, DotApi.class);
        return dotApi;
    }

    /**
     * @return 获取搜索接口
     */
    public static SearchService getSearchApi() {
        searchApi = getOrCreateApi(searchApi, SearchService.class);
        return searchApi;
    }

    /***
     * 用户用户行为信息请求等接口
     */
    public static BehaviorApi getBehaviorApi() {
        behaviorApi = getOrCreateApi(behaviorApi, BehaviorApi.class);
        return behaviorApi;
    }

    public static BridgeApi getBridgeApi() {
        bridgeApi = getOrCreateApi(bridgeApi, BridgeApi.class);
        return bridgeApi;
    }

    public static PersonalApi getPersonalJavaApi() {
        personalApi = getOrCreateApi(personalApi, PersonalApi.class);
        return personalApi;
    }

    public static TopicFeedService getTopicApi() {
        topicApi = getOrCreateApi(topicApi, TopicFeedService.class);
        return topicApi;
    }

    public static FoundApi getFoundApi() {
        foundApi = getOrCreateApi(foundApi, FoundApi.class);
        return foundApi;
    }

    public static NewsApi newsApi() {
        newsApi = getOrCreateApi(newsApi, NewsApi.class);
        return newsApi;
    }

    public static LoginNetApi getLoginNetAPI() {
        loginNetApi = getOrCreateApi(loginNetApi, LoginNetApi.class);
        return loginNetApi;
    }

    public static UserProfileApi getUserProfileAPI() {
        userProfileApi = getOrCreateApi(userProfileApi, UserProfileApi.class);
        return userProfileApi;
    }
}
