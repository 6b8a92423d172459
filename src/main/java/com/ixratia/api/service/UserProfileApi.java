package com.ixratia.api.service;

import com.ixratia.login.entity.Profile;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * The older login stack's user profile endpoint (ApiClient.getUserProfileAPI()).
 */
public interface UserProfileApi {

    /** The logged-in user's profile (the user of the krtoken sent). */
    @POST("old/user/profile")
    Call<Profile> profile();
}
