/*
 * Gives screens access to budget listing, saving, detail and a last-year check, each returned as
 * LiveData wrapping a ResultVo. Each method constructs a new BudgetRepositoryImpl and passes the
 * BudgetParam through untouched. Nothing is cached or shared between calls, so repeated calls are
 * independent requests.
 */
package com.alvonix.accounting.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.BudgetParam;
import com.alvonix.accounting.model.vo.budget.BudgetInfoVo;
import com.alvonix.accounting.model.vo.budget.BudgetListVo;
import com.alvonix.accounting.model.vo.budget.CheckLastYearVo;
import com.alvonix.accounting.repository.budget.BudgetRepositoryImpl;

public class BudgetViewModel extends ViewModel {
    public LiveData<ResultVo<BudgetListVo>> show(BudgetParam param) {
        return new BudgetRepositoryImpl().show(param);
    }

    public LiveData<ResultVo<Empty>> save(BudgetParam param) {
        return new BudgetRepositoryImpl().save(param);
    }

    public LiveData<ResultVo<BudgetInfoVo>> info(BudgetParam param) {
        return new BudgetRepositoryImpl().info(param);
    }

    public LiveData<ResultVo<CheckLastYearVo>> lastYear(BudgetParam param) {
        return new BudgetRepositoryImpl().lastYear(param);
    }
}
