/*
 * Order as getCorder reads it; the equals and toString it inherits from the parent's @Data ignore
 * the added list.
 */
package cn.com.qj.bff.domain.co;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CoCorderReDomain extends CoCorderDomain {
    private List<CoCorderGoodsReDomain> coCorderGoodsReDomainList;
}
