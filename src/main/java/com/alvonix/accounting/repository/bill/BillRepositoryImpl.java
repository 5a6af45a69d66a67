/*
 * Implements the bill contract over HTTP. Each method gets a BillApi proxy from RequestRetrofit,
 * builds the matching call from the BillParam, and passes it to the request helper inherited from
 * HttpRepository. It returns the LiveData that the helper exposes through getData(). The four
 * methods differ only in which BillApi method supplies the call.
 */
package com.alvonix.accounting.repository.bill;

import androidx.lifecycle.LiveData;

import com.alvonix.accounting.api.BillApi;
import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.common.retrofit.RequestRetrofit;
import com.alvonix.accounting.common.rxjava.HttpRepository;
import com.alvonix.accounting.model.param.BillParam;
import com.alvonix.accounting.model.vo.bill.BillInfoVo;
import com.alvonix.accounting.model.vo.bill.BillListVo;

public class BillRepositoryImpl extends HttpRepository implements BillRepository {
    @Override
    public LiveData<ResultVo<BillListVo>> show(BillParam billParam) {
        // The proxy is looked up on every call rather than held in a field; getData() yields the
        // LiveData the caller observes.
        BillApi billApi = RequestRetrofit.getInstance(BillApi.class);
        return request(billApi.show(billParam)).getData();
    }

    @Override
    public LiveData<ResultVo<BillInfoVo>> info(BillParam billParam) {
        BillApi billApi = RequestRetrofit.getInstance(BillApi.class);
        return request(billApi.info(billParam)).getData();
    }

    @Override
    public LiveData<ResultVo<Empty>> save(BillParam billParam) {
        BillApi billApi = RequestRetrofit.getInstance(BillApi.class);
        return request(billApi.save(billParam)).getData();
    }

    @Override
    public LiveData<ResultVo<Empty>> remove(BillParam billParam) {
        BillApi billApi = RequestRetrofit.getInstance(BillApi.class);
        return request(billApi.remove(billParam)).getData();
    }
}
