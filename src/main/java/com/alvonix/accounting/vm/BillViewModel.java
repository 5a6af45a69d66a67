/*
 * Exposes bill listing, detail, saving and removal to the UI, each returned as LiveData that the
 * caller observes for a ResultVo. Every call builds a fresh BillRepositoryImpl and forwards the
 * param unchanged, so the view model keeps no state between calls.
 */
package com.alvonix.accounting.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.BillParam;
import com.alvonix.accounting.model.vo.bill.BillInfoVo;
import com.alvonix.accounting.model.vo.bill.BillListVo;
import com.alvonix.accounting.repository.bill.BillRepositoryImpl;

public class BillViewModel extends ViewModel {
    public LiveData<ResultVo<BillListVo>> show(BillParam param) {
        return new BillRepositoryImpl().show(param);
    }

    public LiveData<ResultVo<BillInfoVo>> info(BillParam param) {
        return new BillRepositoryImpl().info(param);
    }

    public LiveData<ResultVo<Empty>> save(BillParam param) {
        return new BillRepositoryImpl().save(param);
    }

    public LiveData<ResultVo<Empty>> remove(BillParam param) {
        return new BillRepositoryImpl().remove(param);
    }
}
