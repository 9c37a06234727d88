/*
 * The signed-in user, which SpringmvcController reads from the HTTP session under this class's
 * full name.
 */
package cn.com.qj.bff.core.auth;

import lombok.Data;

/**
 * 登录用户; 未认证等级为0
 */
@Data
public class UserSession {
    private String userPcode;
    private String merberCompname;
    private int userinfoLevel;
    private String tenantCode;
}
