/*
 * Contract for budget operations, each taking a BudgetParam and answering with LiveData around a
 * ResultVo. The four operations are a list, a save with an Empty payload, a single budget's
 * details, and a CheckLastYearVo flag.
 */
package com.alvonix.accounting.repository.budget;

import androidx.lifecycle.LiveData;

import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.BudgetParam;
import com.alvonix.accounting.model.vo.budget.BudgetInfoVo;
import com.alvonix.accounting.model.vo.budget.BudgetListVo;
import com.alvonix.accounting.model.vo.budget.CheckLastYearVo;

public interface BudgetRepository {
    LiveData<ResultVo<BudgetListVo>> show(BudgetParam budgetParam);
    LiveData<ResultVo<Empty>> save(BudgetParam budgetParam);
    LiveData<ResultVo<BudgetInfoVo>> info(BudgetParam budgetParam);
    LiveData<ResultVo<CheckLastYearVo>> lastYear(BudgetParam budgetParam);
}
