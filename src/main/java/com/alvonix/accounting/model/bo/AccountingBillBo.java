package com.alvonix.accounting.model.bo;

/**
 * A row of a bill list: count 1 is a day row (date and the day's net amount), count 0 a bill. The
 * amount is a plain decimal string, negative for spending in the month list.
 */
public class AccountingBillBo {
    private int count;
    private String id;
    private String date;
    private String typeText;
    private String item;
    private String description;
    private String amount;

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getItem() {
        return item;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }
}
