/*
 * Per-user counter record found by userinfoQuaKey; the tests keep a count in userinfoQuaVaule and
 * a yyyy-MM-dd HH:mm:ss time in userinfoQuaVaule1.
 */
package cn.com.qj.bff.domain.um;

import lombok.Data;

/**
 * 用户计数记录
 */
@Data
public class UmUserinfoQuaReDomain {
    private String userinfoQuaCode;
    private String userinfoCode;
    private String userinfoQuaKey;
    private String userinfoQuaVaule;
    private String userinfoQuaVaule1;
    private String tenantCode;
}
