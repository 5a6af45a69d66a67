/*
 * Contract for one count query: a CountParam goes in, and LiveData carrying a ResultVo of
 * CountListVo comes out.
 */
package com.alvonix.accounting.repository.count;

import androidx.lifecycle.LiveData;

import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.CountParam;
import com.alvonix.accounting.model.vo.count.CountListVo;

public interface CountRepository {
    LiveData<ResultVo<CountListVo>> show(CountParam countParam);
}
