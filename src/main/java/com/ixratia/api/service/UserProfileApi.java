package com.ixratia.api.service;

/**
 * The older login stack's user profile endpoint (ApiClient.getUserProfileAPI()).
 */
public interface UserProfileApi {
}
