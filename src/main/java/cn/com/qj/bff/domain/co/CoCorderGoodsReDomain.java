/*
 * Adds no fields; it only gives the second goods list of CoCorderReDomain its element type.
 */
package cn.com.qj.bff.domain.co;

public class CoCorderGoodsReDomain extends CoCorderGoodsDomain {
}
