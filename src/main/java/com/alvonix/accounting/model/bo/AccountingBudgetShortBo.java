package com.alvonix.accounting.model.bo;

import java.math.BigDecimal;

/**
 * A row of the budget list: count 1 is a month heading, count 0 the month's budget (with its id),
 * count 2 a figure computed from it (支出, 剩余预算).
 */
public class AccountingBudgetShortBo {
    private int count;
    private String id;
    private String month;
    private String name;
    private BigDecimal amount;

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
