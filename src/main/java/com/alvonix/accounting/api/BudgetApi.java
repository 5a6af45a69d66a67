/*
 * Declares the Retrofit calls for budgets. Each method posts a BudgetParam as the request body to
 * a relative budget path and returns a Flowable of ResultVo, holding a detail, a list, Empty for
 * save, or a CheckLastYearVo for lastYear.
 */
package com.alvonix.accounting.api;

import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.BudgetParam;
import com.alvonix.accounting.model.vo.budget.BudgetInfoVo;
import com.alvonix.accounting.model.vo.budget.BudgetListVo;
import com.alvonix.accounting.model.vo.budget.CheckLastYearVo;

import io.reactivex.rxjava3.core.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BudgetApi {
    @POST("budget/info")
    Flowable<ResultVo<BudgetInfoVo>> info(@Body BudgetParam param);

    @POST("budget/show")
    Flowable<ResultVo<BudgetListVo>> show(@Body BudgetParam param);

    @POST("budget/save")
    Flowable<ResultVo<Empty>> save(@Body BudgetParam param);

    @POST("budget/lastYear")
    Flowable<ResultVo<CheckLastYearVo>> lastYear(@Body BudgetParam param);
}
