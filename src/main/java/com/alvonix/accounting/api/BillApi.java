/*
 * Declares the Retrofit calls for bills. Every method sends a BillParam as the POST body to a
 * relative bill path and returns a Flowable of ResultVo, holding a detail view for info, a list
 * view for show, and Empty for save and remove.
 */
package com.alvonix.accounting.api;

import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.BillParam;
import com.alvonix.accounting.model.vo.bill.BillInfoVo;
import com.alvonix.accounting.model.vo.bill.BillListVo;

import io.reactivex.rxjava3.core.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BillApi {
    @POST("bill/info")
    Flowable<ResultVo<BillInfoVo>> info(@Body BillParam param);

    @POST("bill/show")
    Flowable<ResultVo<BillListVo>> show(@Body BillParam param);

    @POST("bill/save")
    Flowable<ResultVo<Empty>> save(@Body BillParam param);

    @POST("bill/remove")
    Flowable<ResultVo<Empty>> remove(@Body BillParam param);
}
