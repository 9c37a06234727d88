/*
 * Uniform reply of backend calls and endpoints: a success carries dataObj, and a failure carries
 * errorCode and msg.
 */
package cn.com.qj.bff.core.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 接口返回
 */
@Data
@NoArgsConstructor
public class HtmlJsonReBean {
    public static final String ERRORCODE = "error";

    /**
     * Starts true, so a reply that Jackson builds through the no-argument constructor counts as a
     * success unless its JSON says otherwise.
     */
    private boolean success = true;
    private String errorCode;
    private String msg;
    private Object dataObj;

    /** 失败 */
    public HtmlJsonReBean(String errorCode, String msg) {
        this.success = false;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    /** 成功 */
    public HtmlJsonReBean(Object dataObj) {
        this.dataObj = dataObj;
    }
}
