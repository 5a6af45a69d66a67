package com.alvonix.accounting.model.param;

/**
 * Request body for count/show. expensesType is 1 for 支出 and 2 for 收入; countType is 1 for
 * week, 2 for month and 3 for year. Of year, month and week only the one the count type reads is
 * given, and "" for none asks for the latest period.
 */
public class CountParam {
    private String customerId;
    private Integer expensesType;
    private Integer countType;
    private String year;
    private String month;
    private String week;

    public CountParam(String customerId, Integer expensesType, Integer countType, String year, String month, String week) {
        this.customerId = customerId;
        this.expensesType = expensesType;
        this.countType = countType;
        this.year = year;
        this.month = month;
        this.week = week;
    }
}
