package com.alvonix.accounting.model.vo.bill;

import com.alvonix.accounting.model.bo.AccountingBillBo;

import java.math.BigDecimal;
import java.util.List;

/**
 * One month of bills for bill/show: the month as "yyyy年MM月", its totals, and its rows.
 */
public class BillListVo {
    private String yearMonth;
    private BigDecimal payTotalAmount;
    private BigDecimal incomeTotalAmount;
    private List<AccountingBillBo> accountingBillBoList;

    public String getYearMonth() {
        return yearMonth;
    }

    public BigDecimal getPayTotalAmount() {
        return payTotalAmount;
    }

    public BigDecimal getIncomeTotalAmount() {
        return incomeTotalAmount;
    }

    public List<AccountingBillBo> getAccountingBillBoList() {
        return accountingBillBoList;
    }
}
