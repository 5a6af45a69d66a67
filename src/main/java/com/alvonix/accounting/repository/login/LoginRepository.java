/*
 * Contract for the login calls sms, cancel and validate, each taking a LoginParam. Only validate
 * carries a payload, a CustomerInfoVo; the other two return Empty.
 */
package com.alvonix.accounting.repository.login;

import androidx.lifecycle.LiveData;

import com.alvonix.accounting.common.result.Empty;
import com.alvonix.accounting.common.result.ResultVo;
import com.alvonix.accounting.model.param.LoginParam;
import com.alvonix.accounting.model.vo.login.CustomerInfoVo;

public interface LoginRepository {
    LiveData<ResultVo<Empty>> sms(LoginParam loginParam);
    LiveData<ResultVo<Empty>> cancel(LoginParam loginParam);
    LiveData<ResultVo<CustomerInfoVo>> validate(LoginParam loginParam);
}
