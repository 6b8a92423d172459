package com.ixratia.api.service;

/**
 * The older login stack's endpoints: codes, password login, reset, third-party login (ApiClient.getLoginNetAPI()).
 */
public interface LoginNetApi {
}
