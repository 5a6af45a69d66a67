/*
 * Response wrapper around one AccountingBudgetBo, read and written through a plain getter and
 * setter; the field is null until set.
 */
package com.alvonix.accounting.model.vo.budget;

import com.alvonix.accounting.model.bo.AccountingBudgetBo;

public class BudgetInfoVo {
    private AccountingBudgetBo accountingBudgetBo;

    public AccountingBudgetBo getAccountingBudgetBo() {
        return accountingBudgetBo;
    }

    public void setAccountingBudgetBo(AccountingBudgetBo accountingBudgetBo) {
        this.accountingBudgetBo = accountingBudgetBo;
    }
}
