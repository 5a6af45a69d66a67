/*
 * Builds one Retrofit lazily on the first getInstance and makes every API interface from it. All
 * calls share one OkHttpClient with the same connect, read and write timeout, Gson for bodies, and
 * RxJava 3 return types. The base URL is read only during that first build, so the system property
 * has to be set before the first call. Setting it later changes nothing.
 */
package com.alvonix.accounting.common.retrofit;

import com.alvonix.accounting.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for every API. The base URL is Constant.ROOT_URL unless the system property
 * accounting.root.url points the app at another server, such as the stand-in on this machine.
 */
public class RequestRetrofit {
    /**
     * Marked volatile so the double-checked lock below publishes a fully built instance to other
     * threads.
     */
    private static volatile Retrofit retrofit;

    public static <T> T getInstance(Class<T> tClass) {
        if (retrofit == null) {
            synchronized (RequestRetrofit.class) {
                if (retrofit == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(Constant.TIME_OUT, TimeUnit.MILLISECONDS)
                            .readTimeout(Constant.TIME_OUT, TimeUnit.MILLISECONDS)
                            .writeTimeout(Constant.TIME_OUT, TimeUnit.MILLISECONDS)
                            .build();
                    retrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty("accounting.root.url", Constant.ROOT_URL))
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                            .build();
                }
            }
        }
        // Creates a new proxy for the interface on each call; all proxies share the cached
        // Retrofit.
        return retrofit.create(tClass);
    }
}
