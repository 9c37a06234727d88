/*
 * One shopping-cart line; goodsNum is a BigDecimal, so quantities stay exact, and goodsProperty is
 * a string code rather than a number.
 */
package cn.com.qj.bff.domain.oc;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 购物车商品
 */
@Data
public class OcShoppingGoodsDomain {
    private String shoppingGoodsCode;
    /** 合同产品类型 */
    private String goodsProperty;
    private String skuNo;
    private String goodsName;
    private BigDecimal goodsNum;
}
