/*
 * Declares one Retrofit call that posts a CountParam to count/show and emits the CountListVo
 * result through a Flowable.
 */
package com.alvonix.accounting.api;

import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.CountParam;
import com.alvonix.accounting.model.vo.count.CountListVo;

import io.reactivex.rxjava3.core.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CountApi {
    @POST("count/show")
    Flowable<ResultVo<CountListVo>> show(@Body CountParam param);
}
