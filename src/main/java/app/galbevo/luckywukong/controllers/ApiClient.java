package app.galbevo.luckywukong.controllers;

import app.galbevo.luckywukong.constant.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;

    // One Retrofit client with the Gson converter, built on first use from the base address setting.
    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Constant.getBaseUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
