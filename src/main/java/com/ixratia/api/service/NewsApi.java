package com.ixratia.api.service;

/**
 * The older screens' news, tag, column, goods and reference endpoints (ApiClient.newsApi()).
 */
public interface NewsApi {
}
