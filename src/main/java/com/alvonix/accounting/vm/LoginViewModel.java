/*
 * Routes the sms, cancellation and validation requests to a new LoginRepositoryImpl on each call
 * and returns LiveData for the caller to observe. Only validate carries data, a CustomerInfoVo;
 * the other two carry Empty, so their outcome is read from the ResultVo itself.
 */
package com.alvonix.accounting.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.LoginParam;
import com.alvonix.accounting.model.vo.login.CustomerInfoVo;
import com.alvonix.accounting.repository.login.LoginRepositoryImpl;

public class LoginViewModel extends ViewModel {
    public LiveData<ResultVo<Empty>> sms(LoginParam param) {
        return new LoginRepositoryImpl().sms(param);
    }

    public LiveData<ResultVo<Empty>> cancel(LoginParam param) {
        return new LoginRepositoryImpl().cancel(param);
    }

    public LiveData<ResultVo<CustomerInfoVo>> validate(LoginParam param) {
        return new LoginRepositoryImpl().validate(param);
    }
}
