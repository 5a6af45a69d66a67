package com.alvonix.accounting.model.vo.count;

import com.alvonix.accounting.model.bo.AccountingBillBo;
import com.alvonix.accounting.model.bo.AccountingCountBo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Statistics for count/show: the period tabs, the chart points of the chosen period, its largest
 * bills and its total.
 */
public class CountListVo {
    private List<AccountingCountBo> accountingCountBoTabList;
    private List<AccountingCountBo> accountingCountBoList;
    private List<AccountingBillBo> accountingBillBoList;
    private BigDecimal total;

    public List<AccountingCountBo> getAccountingCountBoTabList() {
        return accountingCountBoTabList;
    }

    public List<AccountingCountBo> getAccountingCountBoList() {
        return accountingCountBoList;
    }

    public List<AccountingBillBo> getAccountingBillBoList() {
        return accountingBillBoList;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
