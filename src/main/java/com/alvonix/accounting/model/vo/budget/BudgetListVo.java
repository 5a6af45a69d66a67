/*
 * Wraps a list of AccountingBudgetShortBo entries as one response object. The getter and setter
 * pass the same list reference, so a change made through either is seen by both.
 */
package com.alvonix.accounting.model.vo.budget;

import com.alvonix.accounting.model.bo.AccountingBudgetShortBo;

import java.util.List;

public class BudgetListVo {
    private List<AccountingBudgetShortBo> accountingBudgetBoList;

    public List<AccountingBudgetShortBo> getAccountingBudgetBoList() {
        return accountingBudgetBoList;
    }

    public void setAccountingBudgetBoList(List<AccountingBudgetShortBo> accountingBudgetBoList) {
        this.accountingBudgetBoList = accountingBudgetBoList;
    }
}
