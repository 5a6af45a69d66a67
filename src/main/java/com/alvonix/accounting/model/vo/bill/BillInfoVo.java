/*
 * Response wrapper holding one AccountingBillBo behind a plain getter and setter; the field stays
 * null until set.
 */
package com.alvonix.accounting.model.vo.bill;

import com.alvonix.accounting.model.bo.AccountingBillBo;

public class BillInfoVo {
    private AccountingBillBo accountingBillBo;

    public AccountingBillBo getAccountingBillBo() {
        return accountingBillBo;
    }

    public void setAccountingBillBo(AccountingBillBo accountingBillBo) {
        this.accountingBillBo = accountingBillBo;
    }
}
