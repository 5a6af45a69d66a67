/*
 * Runs the login calls over HTTP. Each method gets a LoginApi proxy from RequestRetrofit, passes
 * the call built from the LoginParam to HttpRepository's request helper, and returns the LiveData
 * that getData() exposes. The LoginParam factories build parameters holding only the fields a
 * given call fills.
 */
package com.alvonix.accounting.repository.login;

import androidx.lifecycle.LiveData;

import com.alvonix.accounting.api.LoginApi;
import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.common.retrofit.RequestRetrofit;
import com.alvonix.accounting.common.rxjava.HttpRepository;
import com.alvonix.accounting.model.param.LoginParam;
import com.alvonix.accounting.model.vo.login.CustomerInfoVo;

public class LoginRepositoryImpl extends HttpRepository implements LoginRepository {

    @Override
    public LiveData<ResultVo<Empty>> sms(LoginParam loginParam) {
        LoginApi loginApi = RequestRetrofit.getInstance(LoginApi.class);
        return request(loginApi.sms(loginParam)).getData();
    }

    @Override
    public LiveData<ResultVo<Empty>> cancel(LoginParam loginParam) {
        LoginApi loginApi = RequestRetrofit.getInstance(LoginApi.class);
        return request(loginApi.cancel(loginParam)).getData();
    }

    @Override
    public LiveData<ResultVo<CustomerInfoVo>> validate(LoginParam loginParam) {
        // This is the only call here whose LiveData carries a payload object.
        LoginApi loginApi = RequestRetrofit.getInstance(LoginApi.class);
        return request(loginApi.validate(loginParam)).getData();
    }
}
