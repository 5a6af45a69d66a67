package com.alvonix.accounting.model.bo;

import java.math.BigDecimal;

/**
 * One month's budget, as budget/info answers it.
 */
public class AccountingBudgetBo {
    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }
}
