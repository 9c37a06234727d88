/*
 * Contract order sent to and read back from the backend under /corder. Its goods lines travel
 * nested in coCorderGoodsDomainList, and dataState is the status that updateCorderState moves only
 * from an expected old value.
 */
package cn.com.qj.bff.domain.co;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 合同订单
 */
@Data
public class CoCorderDomain {
    private Integer corderId;
    private Integer dataState;
    private String tenantCode;
    private String channelCode;
    private String memberBcode;
    private String memberBname;
    private String contractProperty;
    private Integer contractAppraise;
    private Date corderSdate;
    private String employeeCode;
    private String employeeName;
    private String goodsSupplierCode;
    private String goodsSupplierName;
    private String areaCode;
    private String areaName;
    private List<CoCorderGoodsDomain> coCorderGoodsDomainList;
}
