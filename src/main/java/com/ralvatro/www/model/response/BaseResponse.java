package com.ralvatro.www.model.response;

/**
 * Common shape of the REST answers: result flag, code ("0" ok, "122" login token invalid) and a
 * message to show.
 */
public class BaseResponse {
    public boolean result;
    public String code;
    public String message;

    public boolean isResult() {
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{result=" + result + ", code=" + code + ", message=" + message + "}";
    }
}
