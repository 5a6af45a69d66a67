package com.alvonix.accounting.common.rxjava;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alvonix.accounting.common.result.ResultVo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs a call off the main thread and hands its answer to the screens as LiveData on the main
 * thread. A failed call (no server, timeout, bad answer) arrives as a ResultVo with ERROR_CODE and
 * a message, so the screen shows it like any other refusal.
 */
public class HttpRepository {
    public static final int ERROR_CODE = -1;

    protected <T> Request<T> request(Flowable<ResultVo<T>> flowable) {
        Request<T> request = new Request<>();
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request.data::setValue,
                        throwable -> request.data.setValue(new ResultVo<>(ERROR_CODE, "网络请求失败：" + throwable.getMessage())));
        return request;
    }

    public static class Request<T> {
        private final MutableLiveData<ResultVo<T>> data = new MutableLiveData<>();

        public LiveData<ResultVo<T>> getData() {
            return data;
        }
    }
}
