/*
 * Stand-in for the sign-in service: puts a UserSession made from the request's parameters
 * (userPcode, merberCompname, userinfoLevel, tenantCode) into the HTTP session, where the controllers read it.
 */
package cn.com.qj.bff.signin;

import cn.com.qj.bff.core.auth.UserSession;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SignInStub {
    @PostMapping("/stub/signIn")
    public UserSession signIn(HttpServletRequest request, UserSession userSession) {
        request.getSession().setAttribute(UserSession.class.getName(), userSession);
        return userSession;
    }
}
