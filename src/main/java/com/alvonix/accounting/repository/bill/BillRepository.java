/*
 * Contract for bill operations: list, detail, save and remove. Each takes a BillParam and returns
 * LiveData that carries a ResultVo; save and remove carry an Empty payload.
 */
package com.alvonix.accounting.repository.bill;

import androidx.lifecycle.LiveData;

import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.BillParam;
import com.alvonix.accounting.model.vo.bill.BillInfoVo;
import com.alvonix.accounting.model.vo.bill.BillListVo;

public interface BillRepository {
    LiveData<ResultVo<BillListVo>> show(BillParam billParam);

    LiveData<ResultVo<BillInfoVo>> info(BillParam billParam);

    LiveData<ResultVo<Empty>> save(BillParam billParam);

    LiveData<ResultVo<Empty>> remove(BillParam billParam);
}
