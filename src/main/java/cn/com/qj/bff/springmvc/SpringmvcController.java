/*
 * Base for web controllers. It gives each one a logger named after its concrete class and the
 * tenant and channel codes from bff.tenant-code and bff.channel-code. It also gives the signed-in
 * user from the HTTP session and the request parameters as a map with the tenant added. Subclasses
 * supply getContext.
 */
package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.core.auth.UserSession;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public abstract class SpringmvcController {
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Value("${bff.tenant-code}")
    private String tenantCode;

    @Value("${bff.channel-code}")
    private String channelCode;

    protected abstract String getContext();

    protected String getTenantCode(HttpServletRequest request) {
        return tenantCode;
    }

    protected String getNowChannel(HttpServletRequest request) {
        return channelCode;
    }

    /**
     * 当前登录用户, 未登录为null
     */
    protected UserSession getUserSession(HttpServletRequest request) {
        // getSession(false) creates no session for anonymous callers; the user is stored under
        // UserSession's full class name.
        HttpSession session = request.getSession(false);
        return null == session ? null : (UserSession) session.getAttribute(UserSession.class.getName());
    }

    /**
     * 请求参数与租户
     */
    protected Map<String, Object> assemMapParam(HttpServletRequest request) {
        Map<String, Object> param = new HashMap<>();
        // Only the first value of a repeated parameter is kept: a=1&a=2 gives a=1.
        request.getParameterMap().forEach((key, values) -> param.put(key, values[0]));
        // Put after the request values, so a tenantCode sent by the client is replaced by the
        // configured one.
        param.put("tenantCode", getTenantCode(request));
        return param;
    }
}
