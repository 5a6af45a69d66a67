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

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
