/*
 * Declares the Retrofit login calls. Each posts a LoginParam body; validate yields a
 * CustomerInfoVo inside ResultVo, while sms and cancel yield only an Empty result.
 */
package com.alvonix.accounting.api;

import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.LoginParam;
import com.alvonix.accounting.model.vo.login.CustomerInfoVo;

import io.reactivex.rxjava3.core.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {
    @POST("login/validate")
    Flowable<ResultVo<CustomerInfoVo>> validate(@Body LoginParam param);

    @POST("login/sms")
    Flowable<ResultVo<Empty>> sms(@Body LoginParam param);

    @POST("login/cancel")
    Flowable<ResultVo<Empty>> cancel(@Body LoginParam param);
}
