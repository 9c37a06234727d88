/*
 * Reads and writes users and their counter records through the backend paths /userinfo and
 * /userinfoQua. Most methods return the backend reply as it comes. getUserinfoQuaByCode instead
 * fetches the record and hands it back re-serialized as a JSON string inside a success bean.
 */
package cn.com.qj.bff.service.um;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.BackendClient;

import com.yqbsoft.laser.service.tool.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户信息与用户计数记录
 */
@Service
public class UserService {
    @Autowired
    private BackendClient backendClient;

    public List<UmUserinfoQuaReDomain> queryUserinfoQuaList(Map<String, Object> param) {
        // UmUserinfoQuaReDomain.class as the type argument makes each element that class rather
        // than a map; a null reply gives null.
        return backendClient.post("/userinfoQua/list", param, List.class, UmUserinfoQuaReDomain.class);
    }

    /**
     * @return dataObj: 新记录的 userinfoQuaCode
     */
    public HtmlJsonReBean saveUserinfoQua(UmUserinfoQuaReDomain umUserinfoQuaReDomain) {
        return backendClient.post("/userinfoQua/save", umUserinfoQuaReDomain, HtmlJsonReBean.class);
    }

    /**
     * @return dataObj: 记录的 json
     */
    public HtmlJsonReBean getUserinfoQuaByCode(String tenantCode, String userinfoQuaCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("tenantCode", tenantCode);
        param.put("userinfoQuaCode", userinfoQuaCode);
        UmUserinfoQuaReDomain umUserinfoQuaReDomain = backendClient.post("/userinfoQua/get", param, UmUserinfoQuaReDomain.class);
        // The bean always reports success, even when the lookup gave null, so callers must examine
        // dataObj to tell a miss from a hit.
        return new HtmlJsonReBean(JsonUtil.buildNonDefaultBinder().toJson(umUserinfoQuaReDomain));
    }

    public HtmlJsonReBean updateUserinfoQua(UmUserinfoQuaReDomain umUserinfoQuaReDomain) {
        return backendClient.post("/userinfoQua/update", umUserinfoQuaReDomain, HtmlJsonReBean.class);
    }

    /**
     * userinfoCode comes first and tenantCode second here, the reverse of the parameter order of
     * getUserinfoQuaByCode.
     */
    public UmUserinfoReDomainBean getUserInfoByUserinfoCode(String userinfoCode, String tenantCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("userinfoCode", userinfoCode);
        param.put("tenantCode", tenantCode);
        return backendClient.post("/userinfo/get", param, UmUserinfoReDomainBean.class);
    }
}
