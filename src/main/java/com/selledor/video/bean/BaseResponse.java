package com.selledor.video.bean;

/**
 * Reply of the follow, like and report calls: code 200 is done, 199 is refused (follow limit).
 */
public class BaseResponse {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
