/*
 * One row returned by the flag-setting page query, with both values held as strings.
 */
package cn.com.qj.bff.domain.dd;

import lombok.Data;

/**
 * 标志设置; userLevel: flagSettingPro 等级, flagSettingInfo 每日次数(0 不限)
 */
@Data
public class DdFalgSettingReDomain {
    private String flagSettingPro;
    private String flagSettingInfo;
}
