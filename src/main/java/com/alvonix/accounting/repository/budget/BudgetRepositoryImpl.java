/*
 * Fulfils the budget contract over HTTP. Each method asks RequestRetrofit for a BudgetApi proxy,
 * builds the matching call from the BudgetParam, and hands it to the request helper inherited from
 * HttpRepository. It returns the LiveData that the helper exposes through getData().
 */
package com.alvonix.accounting.repository.budget;

import androidx.lifecycle.LiveData;

import com.alvonix.accounting.api.BudgetApi;
import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.common.retrofit.RequestRetrofit;
import com.alvonix.accounting.common.rxjava.HttpRepository;
import com.alvonix.accounting.model.param.BudgetParam;
import com.alvonix.accounting.model.vo.budget.BudgetInfoVo;
import com.alvonix.accounting.model.vo.budget.BudgetListVo;
import com.alvonix.accounting.model.vo.budget.CheckLastYearVo;

public class BudgetRepositoryImpl extends HttpRepository implements BudgetRepository {

    @Override
    public LiveData<ResultVo<BudgetListVo>> show(BudgetParam budgetParam) {
        // The lookup happens on each call; this class caches no proxy.
        BudgetApi budgetApi = RequestRetrofit.getInstance(BudgetApi.class);
        return request(budgetApi.show(budgetParam)).getData();
    }

    @Override
    public LiveData<ResultVo<Empty>> save(BudgetParam budgetParam) {
        BudgetApi budgetApi = RequestRetrofit.getInstance(BudgetApi.class);
        return request(budgetApi.save(budgetParam)).getData();
    }

    @Override
    public LiveData<ResultVo<BudgetInfoVo>> info(BudgetParam budgetParam) {
        BudgetApi budgetApi = RequestRetrofit.getInstance(BudgetApi.class);
        return request(budgetApi.info(budgetParam)).getData();
    }

    @Override
    public LiveData<ResultVo<CheckLastYearVo>> lastYear(BudgetParam budgetParam) {
        // The CheckLastYearVo in the result carries a single boolean, which is false by default.
        BudgetApi budgetApi = RequestRetrofit.getInstance(BudgetApi.class);
        return request(budgetApi.lastYear(budgetParam)).getData();
    }
}
