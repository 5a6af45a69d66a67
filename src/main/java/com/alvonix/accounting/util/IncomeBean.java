package com.alvonix.accounting.util;

/**
 * One chart point: its date parts, which label the x axis, and its value.
 */
public class IncomeBean {
    private Integer year;
    private String month;
    private String day;
    private float value;

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
