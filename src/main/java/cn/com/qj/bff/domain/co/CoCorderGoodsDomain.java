/*
 * One goods line of a contract order; goodsNum is a BigDecimal, so quantities stay exact, and each
 * line carries its own channel and tenant codes.
 */
package cn.com.qj.bff.domain.co;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 合同订单商品
 */
@Data
public class CoCorderGoodsDomain {
    private String contractGoodsCode;
    private String skuNo;
    private String goodsName;
    private BigDecimal goodsNum;
    private Integer dataOpbillstate;
    private String channelCode;
    private String tenantCode;
}
