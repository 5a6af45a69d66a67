package com.alvonix.accounting.model.param;

/**
 * Request body for the budget calls. Each constructor fills only the fields its own call uses and
 * leaves the rest null.
 */
public class BudgetParam {
    private String id;
    private String customerId;
    private String month;
    private Integer isSyn;
    private String amount;

    /**
     * For lastYear, with the customer set afterwards.
     */
    public BudgetParam() {
    }

    /**
     * For info: the month budget's id alone.
     */
    public BudgetParam(String id) {
        this.id = id;
    }

    /**
     * For show: month "00" asks for all twelve months, else "01" to "12".
     */
    public BudgetParam(String customerId, String month) {
        this.customerId = customerId;
        this.month = month;
    }

    /**
     * For save: id "" sets this year's budget, copied from last year when isSyn is 1; otherwise
     * the month budget with that id.
     */
    public BudgetParam(String id, Integer isSyn, String customerId, String amount) {
        this.id = id;
        this.isSyn = isSyn;
        this.customerId = customerId;
        this.amount = amount;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
