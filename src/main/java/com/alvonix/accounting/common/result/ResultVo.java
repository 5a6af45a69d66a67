package com.alvonix.accounting.common.result;

/**
 * Every answer of the server: a code that tells the outcome, a message to show, and the data.
 */
public class ResultVo<T> {
    private int code;
    private String message;
    private T data;

    public ResultVo() {
    }

    public ResultVo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
