/*
 * Serves the count listing with a single show call, which forwards the CountParam to a newly
 * created CountRepositoryImpl and returns its LiveData result.
 */
package com.alvonix.accounting.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.CountParam;
import com.alvonix.accounting.model.vo.count.CountListVo;
import com.alvonix.accounting.repository.count.CountRepositoryImpl;

public class CountViewModel extends ViewModel {
    public LiveData<ResultVo<CountListVo>> show(CountParam param) {
        return new CountRepositoryImpl().show(param);
    }
}
