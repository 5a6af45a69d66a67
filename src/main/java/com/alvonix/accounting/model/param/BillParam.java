package com.alvonix.accounting.model.param;

/**
 * Request body for the bill calls. Each constructor fills only the fields its own call uses and
 * leaves the rest null.
 */
public class BillParam {
    private String id;
    private String customerId;
    private String yearMonth;
    private String status;
    private Integer accountingTypeId;
    private String item;
    private String description;
    private String date;
    private String amount;

    /**
     * For info: the bill's id alone.
     */
    public BillParam(String id) {
        this.id = id;
    }

    /**
     * For show: yearMonth "" asks for this month, else "yyyy年M月".
     */
    public BillParam(String customerId, String yearMonth) {
        this.customerId = customerId;
        this.yearMonth = yearMonth;
    }

    /**
     * For remove: yearMonth carries the bill's date.
     */
    public BillParam(String id, String customerId, String yearMonth) {
        this.id = id;
        this.customerId = customerId;
        this.yearMonth = yearMonth;
    }

    /**
     * For save: id "" saves a new bill. accountingTypeId is 1 for 支出 and 2 for 收入.
     */
    public BillParam(String id, String customerId, String status, Integer accountingTypeId, String item,
                     String description, String date, String amount) {
        this.id = id;
        this.customerId = customerId;
        this.status = status;
        this.accountingTypeId = accountingTypeId;
        this.item = item;
        this.description = description;
        this.date = date;
        this.amount = amount;
    }
}
