/*
 * Pages flag settings: the caller's parameter map goes unchanged to /flagSetting/page, and
 * DdFalgSettingReDomain as the type argument makes the rows bind as that class rather than as
 * plain maps.
 */
package cn.com.qj.bff.service.dd;

import cn.com.qj.bff.domain.dd.DdFalgSettingReDomain;
import cn.com.qj.bff.service.BackendClient;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 标志设置
 */
@Service
public class DdFalgSettingService {
    @Autowired
    private BackendClient backendClient;

    public SupQueryResult<DdFalgSettingReDomain> queryFalgSettingPage(Map<String, Object> param) {
        return backendClient.post("/flagSetting/page", param, SupQueryResult.class, DdFalgSettingReDomain.class);
    }
}
