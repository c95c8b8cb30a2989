/*
 * An immutable pair of an int result code and a payload; MineViewModel reports a failed load as
 * result 0 with null data.
 */
package com.chaoxing.mobile.main.branch.model;

public class ResponseResult<T> {
    private final int result;
    private final T data;

    public ResponseResult(int result, T data) {
        this.result = result;
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public T getData() {
        return data;
    }
}
