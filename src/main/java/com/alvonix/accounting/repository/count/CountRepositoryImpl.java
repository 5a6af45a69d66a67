/*
 * Serves the count query over HTTP. It gets a CountApi proxy from RequestRetrofit, passes the
 * proxy's show call to the inherited request helper, and returns the LiveData from getData().
 */
package com.alvonix.accounting.repository.count;

import androidx.lifecycle.LiveData;

import com.alvonix.accounting.api.CountApi;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.common.retrofit.RequestRetrofit;
import com.alvonix.accounting.common.rxjava.HttpRepository;
import com.alvonix.accounting.model.param.CountParam;
import com.alvonix.accounting.model.vo.count.CountListVo;

public class CountRepositoryImpl extends HttpRepository implements CountRepository {
    @Override
    public LiveData<ResultVo<CountListVo>> show(CountParam countParam) {
        CountApi countApi = RequestRetrofit.getInstance(CountApi.class);
        return request(countApi.show(countParam)).getData();
    }
}
