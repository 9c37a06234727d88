/*
 * User details fetched by userinfoCode: employee, userinfoDis and city, each as a code and name
 * pair.
 */
package cn.com.qj.bff.domain.um;

import lombok.Data;

/**
 * 用户信息
 */
@Data
public class UmUserinfoReDomainBean {
    private String employeeCode;
    private String employeeName;
    private String userinfoDiscode;
    private String userinfoDisname;
    private String cityCode;
    private String cityName;
}
