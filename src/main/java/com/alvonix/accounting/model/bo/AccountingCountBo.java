package com.alvonix.accounting.model.bo;

import java.math.BigDecimal;

/**
 * A period tab (its year, month or week) or a chart point (its day and total) of count/show.
 */
public class AccountingCountBo {
    private Integer year;
    private Integer month;
    private Integer week;
    private Integer day;
    private BigDecimal totalAmount;

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getWeek() {
        return week;
    }

    public Integer getDay() {
        return day;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }
}
