/*
 * Exposes contract-order endpoints that mostly check their input, stamp tenant, channel and member
 * data from the request and session, and pass on to CoCorderService. The busiest path turns
 * shopping-cart lines into contract orders. Cart lines are grouped by goods property, and each
 * group becomes one order whose header comes from initCorderDomain and whose lines come from
 * initCorderGoodsDomain. limitUserSaveCorder then caps how often a user may save per calendar day.
 * It reads the cap for the user's level from flag settings and keeps a count with a last-save time
 * in a per-user quota record, which it creates on first use.
 */
package cn.com.qj.bff.controller.co;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.co.CoCorderDomain;
import cn.com.qj.bff.domain.co.CoCorderGoodsDomain;
import cn.com.qj.bff.domain.co.CoCorderGoodsReDomain;
import cn.com.qj.bff.domain.co.CoCorderReDomain;
import cn.com.qj.bff.domain.dd.DdFalgSettingReDomain;
import cn.com.qj.bff.domain.oc.OcShoppingGoodsDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.co.CoCorderService;
import cn.com.qj.bff.service.dd.DdFalgSettingService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.BeanUtils;
import com.yqbsoft.laser.service.tool.util.DateUtils;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/co/corder", name = "合同订单")
public class CorderCon extends SpringmvcController {
    /**
     * Prefix for every log key in this controller; each method appends its own name, such as
     * ".saveCorder", so log lines can be traced to the endpoint that wrote them.
     */
    private static String CODE = "co.corder.con";

    @Autowired
    private CoCorderService coCorderService;

    @Autowired
    private UserBaseService userBaseService;

    @Autowired
    UserService userService;

    @Autowired
    private DdFalgSettingService ddFalgSettingService;


    @Override
    protected String getContext() {
        // Returns the fixed context string "corder" to the base controller, which reads it through
        // this override.
        return "corder";
    }

    /**
     * 增加合同订单
     *
     * @param coCorderDomain
     * @return
     */
    @RequestMapping(value = "saveCorder.json", name = "增加合同订单")
    @ResponseBody
    public HtmlJsonReBean saveCorder(HttpServletRequest request, CoCorderDomain coCorderDomain) {
        if (null == coCorderDomain) {
            logger.error(CODE + ".saveCorder", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The tenant is always taken from the request, so any tenantCode bound from request
        // parameters is overwritten before saving.
        coCorderDomain.setTenantCode(getTenantCode(request));
        return coCorderService.saveCorder(coCorderDomain);
    }

    /**
     * 获取合同订单信息
     *
     * @param corderId
     * @return
     */
    @RequestMapping(value = "getCorder.json", name = "获取合同订单信息")
    @ResponseBody
    public CoCorderReDomain getCorder(Integer corderId) {
        // A missing corderId makes the endpoint return null, so the response carries no body
        // instead of an error bean.
        if (StringUtils.isBlank(corderId)) {
            logger.error(CODE + ".getCorder", "param is null");
            return null;
        }

        return coCorderService.getCorder(corderId);
    }

    /**
     * 更新合同订单
     *
     * @param coCorderDomain
     * @return
     */
    @RequestMapping(value = "updateCorder.json", name = "更新合同订单")
    @ResponseBody
    public HtmlJsonReBean updateCorder(HttpServletRequest request, CoCorderDomain coCorderDomain) {
        if (null == coCorderDomain) {
            logger.error(CODE + ".updateCorder", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // As in saveCorder, the request's tenant replaces any bound tenantCode before the update
        // is sent on.
        coCorderDomain.setTenantCode(getTenantCode(request));
        return coCorderService.updateCorder(coCorderDomain);
    }

    /**
     * 删除合同订单
     *
     * @param corderId
     * @return
     */
    @RequestMapping(value = "deleteCorder.json", name = "删除合同订单")
    @ResponseBody
    public HtmlJsonReBean deleteCorder(Integer corderId) {
        if (StringUtils.isBlank(corderId)) {
            logger.error(CODE + ".deleteCorder", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        return coCorderService.deleteCorder(corderId);
    }

    /**
     * 查询合同订单分页列表
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "queryCorderPage.json", name = "查询合同订单分页列表")
    @ResponseBody
    public SupQueryResult<CoCorderReDomain> queryCorderPage(HttpServletRequest request) {
        // assemMapParam builds the query map from the request; when it yields null, the flags are
        // skipped and null goes to the service unchanged.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            // Adds the "order" and "fuzzy" flags to every page query, whatever the caller sent.
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return coCorderService.queryCorderPage(param);
    }

    @RequestMapping(value = "updateCorderState.json", name = "更新合同订单状态")
    @ResponseBody
    public HtmlJsonReBean updateCorderState(String corderId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(corderId)) {
            logger.error(CODE + ".updateCorderState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        // corderId arrives as a String and is parsed here, so a non-numeric id throws
        // NumberFormatException instead of returning the error bean; the fourth argument is always
        // passed as null.
        return coCorderService.updateCorderState(Integer.valueOf(corderId), dataState, oldDataState, null);
    }

    /**
     * 下载文件
     * @param fileName
     * @return
     */
    @RequestMapping(value = "downLoadFile.json", name = "下载文件")
    @ResponseBody
    public ResponseEntity<byte[]> downLoadFile(String fileName) {
        // Only null is rejected; an empty file name is still passed to the service.
        if (null == fileName) {
            logger.error(CODE + ".fileName", "param is null");
            return null;
        }
        return coCorderService.downLoadFile(fileName);
    }

    /**
     * 增加合同订单
     *
     * @param coCorderDomainStr
     * @return
     */
    @RequestMapping(value = "saveCorderStr.json", name = "增加合同订单")
    @ResponseBody
    public HtmlJsonReBean saveCorderStr(HttpServletRequest request, String coCorderDomainStr) {
        // The whole order, with its goods lines, is bound from one JSON string; a null result here
        // produces the "null" error bean before the session is looked at.
        CoCorderReDomain coCorderDomain = (CoCorderReDomain) JsonUtil.buildNonDefaultBinder().getJsonToObject(coCorderDomainStr, CoCorderReDomain.class);
        if (null == coCorderDomain) {
            logger.error(CODE + ".saveCorderStr", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        UserSession userSession = getUserSession(request);
        if (userSession == null) {
            logger.error(CODE + ".saveCorderStr", "userSession is null");
            return new HtmlJsonReBean("error", "登录状态异常");
        }
        // Buyer code and company name always come from the logged-in session, never from the JSON
        // body.
        coCorderDomain.setMemberBcode(userSession.getUserPcode());
        coCorderDomain.setMemberBname(userSession.getMerberCompname());
        String channelCode = getNowChannel(request);
        coCorderDomain.setChannelCode(channelCode);

        // Only one goods list gets the channel: when the Re list is non-empty the plain
        // CoCorderGoodsDomain list is left untouched, and the plain list is handled only when the
        // Re list is empty.
        if (ListUtil.isNotEmpty(coCorderDomain.getCoCorderGoodsReDomainList())) {
            List<CoCorderGoodsReDomain> reDomains = coCorderDomain.getCoCorderGoodsReDomainList();
            for (CoCorderGoodsReDomain reDomain : reDomains) {
                reDomain.setChannelCode(channelCode);
            }
        } else if (ListUtil.isNotEmpty(coCorderDomain.getCoCorderGoodsDomainList())) {
            List<CoCorderGoodsDomain> domains = coCorderDomain.getCoCorderGoodsDomainList();
            for (CoCorderGoodsDomain domain : domains) {
                domain.setChannelCode(channelCode);
            }
        }
        coCorderDomain.setTenantCode(getTenantCode(request));

        return coCorderService.saveCorderStr(coCorderDomain);
    }

    /**
     * 从购物车增加合同订单
     *
     * @param shppinGoodsListStr
     * @return
     */
    @RequestMapping(value = "saveCorderForShoppingGoods.json", name = "从购物车增加合同订单")
    @ResponseBody
    public HtmlJsonReBean saveCorderForShoppingGoods(HttpServletRequest request, String shppinGoodsListStr) {

        // Each cart line becomes one goods line; set holds the goods-property values allowed to
        // start an order, compared as strings because the grouping key below is a String.
        List<OcShoppingGoodsDomain> ocShoppingGoodsDomainList = JsonUtil.buildNonDefaultBinder().getJsonToList(shppinGoodsListStr, OcShoppingGoodsDomain.class);
        HashSet<String> set = new HashSet<>();
        set.add("1");
        set.add("2");
        set.add("3");
        //非空判断
        if (ListUtil.isEmpty(ocShoppingGoodsDomainList)) {
            logger.error(CODE + ".saveCorderForShoppingGoods", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
        }
        //获取用户
        UserSession userSession = getUserSession(request);
        if (userSession == null) {
            logger.error(CODE + ".saveCorderForShoppingGoods", "userSession is null");
            return new HtmlJsonReBean("error", "登录状态异常");
        }
        //判断用户
        if (!(userSession.getUserinfoLevel() >= 1 && userSession.getUserinfoLevel() <= 4)) {
            logger.error(CODE + ".saveCorderForShoppingGoods", "用户等级错误或为空");
            return new HtmlJsonReBean("error", "用户等级为空,请联系业务员进行认证等级");
        }

        //将装配好的返回参数
        List<CoCorderDomain> coCorderDomainList = new ArrayList<>();
        //通过合同产品类型进行分组
        Map<String, List<OcShoppingGoodsDomain>> collect = ocShoppingGoodsDomainList.stream().collect(Collectors.groupingBy(goods -> String.valueOf(goods.getGoodsProperty())));
        //先判断合同类型是否在规定类型中
        //判断是否存在非法类型
        for (String key : collect.keySet()) {
            // Every key is checked before any order is built, so a single line with a disallowed
            // property rejects the whole cart; for example, groups "1" and "5" return the error
            // without building the "1" order.
            if (!set.contains(key)) {
                logger.info(CODE + ".saveCorderForShoppingGoods", "不允许现货发起交期");
                return new HtmlJsonReBean("error", "不允许现货发起交期");
            }
        }
        //封装基础信息
        for (String key : collect.keySet()) {
            // After the loop above this test is always true; it only guards the build.
            if (set.contains(key)) {
                // One order per property group: a cart with lines of properties 1, 1 and 3 yields
                // two orders, one with two lines and one with a single line.
                CoCorderDomain coCorderDomain = new CoCorderReDomain();
                List<CoCorderGoodsDomain> coCorderGoodsDomainList = new ArrayList<>();
                // initCorderDomain fills the header from the session and the stored user info; if
                // it fails, the error is returned straight away and any orders already built are
                // dropped unsaved.
                HtmlJsonReBean htmlJsonReBeanR = initCorderDomain(request, coCorderDomain);
                if (!htmlJsonReBeanR.isSuccess()) {
                    return htmlJsonReBeanR;
                }
                coCorderDomain.setContractProperty(key);
                for (int i = 0; i < collect.get(key).size(); i++) {
                    OcShoppingGoodsDomain ocShoppingGoodsDomain = collect.get(key).get(i);
                    CoCorderGoodsDomain coCorderGoodsDomain = initCorderGoodsDomain(request, ocShoppingGoodsDomain);
                    coCorderGoodsDomainList.add(coCorderGoodsDomain);
                    // Every line in group "3" gets the fixed SKU number "DZ01", which replaces
                    // whatever the copied cart line held.
                    if ("3".equals(key)) {
                        coCorderGoodsDomain.setSkuNo("DZ01");
                    }
                }
                //批量插入的数据
                coCorderDomain.setCoCorderGoodsDomainList(coCorderGoodsDomainList);
                coCorderDomainList.add(coCorderDomain);
            }
        }
        //基础信息封装完毕 开始限制发起次数并进行合同保存
        return limitUserSaveCorder(userSession, coCorderDomainList);
    }


    /**
     * 限制发起次数并保存订单
     *
     * @param userSession
     * @param coCorderDomainList
     */
    private HtmlJsonReBean limitUserSaveCorder(UserSession userSession, List<CoCorderDomain> coCorderDomainList) {
        //用该用户信息查询等级是否限制保存合同次 有的话进行是否超过次数的判定
        Integer userinfoLevel = userSession.getUserinfoLevel();
        //判断用户等级是否限制询盘次数
        Map<String, Object> ddFlagMap = new HashMap<>();
        // Loads all flag settings of type "userLevel". Each one maps a level, held in
        // flagSettingPro, to a save limit, held in flagSettingInfo.
        ddFlagMap.put("flagSettingType", "userLevel");
        SupQueryResult<DdFalgSettingReDomain> ddFlagUserLevel = ddFalgSettingService.queryFalgSettingPage(ddFlagMap);
        if (ListUtil.isEmpty(ddFlagUserLevel.getList())) {
            logger.error(CODE + ".saveCorderForShoppingGoods.queryFalgSettingPage is null");
            return new HtmlJsonReBean("error", CODE + ".limitUserSaveCorder:ddFalgSetting is null");
        }
        List<DdFalgSettingReDomain> ddFlagUserLevels = ddFlagUserLevel.getList();
        DdFalgSettingReDomain ddFalgSettingReDomain = null;
        for (DdFalgSettingReDomain ddFlag : ddFlagUserLevels) {
            // flagSettingPro is parsed as an integer, so a non-numeric value throws; if several
            // settings match the level, the last one in the list wins.
            if (Integer.valueOf(ddFlag.getFlagSettingPro()).equals(userinfoLevel)) {
                ddFalgSettingReDomain = ddFlag;
            }
        }
        if (ddFalgSettingReDomain == null) {
            logger.error(CODE + ".limitUserSaveCorder.queryFalgSettingPage is null");
            return new HtmlJsonReBean("error", "非法等级");
        }
        // A limit of 0 or below turns the check off, because the test further down requires
        // userLevelLimitCount > 0.
        Integer userLevelLimitCount = Integer.valueOf(ddFalgSettingReDomain.getFlagSettingInfo());
        //判断该用户是否快到最大额度 超过则进行失败返回
        //查询用户当前已经保存合同了多少次
        Map<String, Object> queryUserinfoQuaMap = new HashMap<>();
        queryUserinfoQuaMap.put("userinfoCode", userSession.getUserPcode());
        // The per-user quota record under key "userSaveCorderCount" stores the saves so far in
        // userinfoQuaVaule and the last save time, formatted yyyy-MM-dd HH:mm:ss, in
        // userinfoQuaVaule1.
        queryUserinfoQuaMap.put("userinfoQuaKey", "userSaveCorderCount");
        List<UmUserinfoQuaReDomain> umUserinfoQuaReDomains = userService.queryUserinfoQuaList(queryUserinfoQuaMap);
        UmUserinfoQuaReDomain umUserinfoQuaReDomain = null;
        if (ListUtil.isEmpty(umUserinfoQuaReDomains)) {
            // On first use a record with count "0" and the current time is saved. It is then read
            // back by the code returned in dataObj, so the later update has the stored record to
            // work on.
            umUserinfoQuaReDomain = initUserinfoQua(userSession);
            HtmlJsonReBean htmlJsonReBean = userService.saveUserinfoQua(umUserinfoQuaReDomain);
            if (!htmlJsonReBean.isSuccess()) {
                return htmlJsonReBean;
            }
            String umUserinfoQuaCode = (String) htmlJsonReBean.getDataObj();
            HtmlJsonReBean userinfoQuaByCode = userService.getUserinfoQuaByCode(userSession.getTenantCode(), umUserinfoQuaCode);
            umUserinfoQuaReDomain = (UmUserinfoQuaReDomain) JsonUtil.buildNonDefaultBinder().getJsonToObject((String) userinfoQuaByCode.getDataObj(), UmUserinfoQuaReDomain.class);
        } else {
            // When several quota records match, only the first one is used.
            umUserinfoQuaReDomain = umUserinfoQuaReDomains.get(0);
        }

        // Blank fields are filled with defaults, so a record missing its count starts at 0 and one
        // missing its time counts as saved now, which means same-day and no reset.
        if (StringUtils.isBlank(umUserinfoQuaReDomain.getUserinfoQuaVaule())) {
            umUserinfoQuaReDomain.setUserinfoQuaVaule("0");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (StringUtils.isBlank(umUserinfoQuaReDomain.getUserinfoQuaVaule1())) {
            umUserinfoQuaReDomain.setUserinfoQuaVaule1(sdf.format(new Date()));
        }
        String preSaveCorderDateStr = umUserinfoQuaReDomain.getUserinfoQuaVaule1();
        Date preSaveCorderDate;
        Date nowDate;
        try {
            preSaveCorderDate = DateUtils.parseDate(preSaveCorderDateStr, "yyyy-MM-dd HH:mm:ss");
            //当前时间
            nowDate = new Date();
        } catch (ParseException e) {
            // The time was written with the same pattern it is parsed with, so this branch only
            // triggers when the stored text does not fit that pattern.
            logger.error(CODE, ".limitUserSaveCorder" + e);
            return new HtmlJsonReBean("error", "时间转换出现异常:" + e);
        }
        logger.info(CODE + ".saveCorderForShoppingGoods::", JsonUtil.buildNonDefaultBinder().toJson(coCorderDomainList));
        //将相差时间进行装配 相差一天则进行重置已保存合同次数为0
        if (isAtLeastOneDayDifference(preSaveCorderDate, nowDate)) {
            umUserinfoQuaReDomain.setUserinfoQuaVaule(String.valueOf(0));
        }
        Integer saveCorderCount = Integer.valueOf(umUserinfoQuaReDomain.getUserinfoQuaVaule());
        if (isAtLeastOneDayDifference(preSaveCorderDate, nowDate) == false) {
            //如果发起是没有超过一天
            //判断是否超过
            if (userLevelLimitCount > 0 && userLevelLimitCount.compareTo(saveCorderCount) <= 0) {
                //超过 则返回
                logger.info(CODE + ".limitUserSaveCorder", "咨询次数已用完");
                return new HtmlJsonReBean("error", "咨询次数已用完");
            }
        }
        //保存合同
        HtmlJsonReBean saveCorderRes = coCorderService.saveCorderBatch(coCorderDomainList);
        if (saveCorderRes.isSuccess() == false) {
            logger.error(CODE + ".limitUserSaveCorder", "saveCorderBatch is error");
            return new HtmlJsonReBean("error", "提交咨询失败");
        } else {
            //保存成功 将已使用的次数+1
            umUserinfoQuaReDomain.setUserinfoQuaVaule(String.valueOf(saveCorderCount + 1));
            umUserinfoQuaReDomain.setUserinfoQuaVaule1(sdf.format(nowDate));
            HtmlJsonReBean htmlJsonReBean = userService.updateUserinfoQua(umUserinfoQuaReDomain);
            if (!htmlJsonReBean.isSuccess()) {
                // If the quota update fails, its error bean is returned in place of the save
                // result.
                return htmlJsonReBean;
            }
        }
        return saveCorderRes;
    }

    /**
     * Builds an unsaved quota record for the session user with count "0" and the current time as
     * the last save, in the same format that limitUserSaveCorder parses.
     */
    private UmUserinfoQuaReDomain initUserinfoQua(UserSession userSession) {
        UmUserinfoQuaReDomain umUserinfoQuaReDomain = new UmUserinfoQuaReDomain();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        umUserinfoQuaReDomain.setUserinfoCode(userSession.getUserPcode());
        umUserinfoQuaReDomain.setUserinfoQuaKey("userSaveCorderCount");
        umUserinfoQuaReDomain.setUserinfoQuaVaule("0");
        umUserinfoQuaReDomain.setUserinfoQuaVaule1(sdf.format(new Date()));
        umUserinfoQuaReDomain.setTenantCode(userSession.getTenantCode());
        return umUserinfoQuaReDomain;
    }

    /**
     * Compares calendar days, not elapsed time, in the JVM's default time zone: both dates are cut
     * to midnight before subtracting. 00:01 and 23:59 on the same day give 0 and false; 23:59 and
     * 00:01 the next day give 1 and true. If date2 is earlier than date1, the difference is
     * negative and the result is false.
     */
    public boolean isAtLeastOneDayDifference(Date date1, Date date2) {
        // 获取两个日期的Calendar实例
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // 将时间分量重置为0（00:00:00）
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        // 计算两个日期之间的天数差
        long diffInMillis = cal2.getTimeInMillis() - cal1.getTimeInMillis();
        // 判断天数差是否不小于1天
        long diffInDays = diffInMillis / (1000 * 60 * 60 * 24);
        return diffInDays >= 1;
    }

    private CoCorderGoodsDomain initCorderGoodsDomain(HttpServletRequest request, OcShoppingGoodsDomain ocShoppingGoodsDomain) {
        CoCorderGoodsDomain coCorderGoodsDomain = new CoCorderGoodsDomain();
        try {
            // Copies every matching property from the cart line first, so the fields set below
            // replace any copied values with the same name.
            BeanUtils.copyAllPropertys(coCorderGoodsDomain, ocShoppingGoodsDomain);
        } catch (Exception e) {
            logger.error(CODE + ".saveCorderForShoppingGoods.initCorderGoodsDomain", "属性拷贝." + e);
            // A copy failure is rethrown unchecked, which ends the whole cart request with an
            // exception instead of an error bean.
            throw new RuntimeException(e);
        }
        // The cart line's shoppingGoodsCode becomes the goods line's contractGoodsCode, which ties
        // each contract line to the cart line it came from.
        coCorderGoodsDomain.setContractGoodsCode(ocShoppingGoodsDomain.getShoppingGoodsCode());
        coCorderGoodsDomain.setDataOpbillstate(0);
        coCorderGoodsDomain.setChannelCode(getNowChannel(request));
        coCorderGoodsDomain.setTenantCode(getTenantCode(request));
        return coCorderGoodsDomain;
    }

    /**
     * 装配合同基础信息
     * @param request
     * @param corderdDomain
     * @return
     */
    private HtmlJsonReBean initCorderDomain(HttpServletRequest request, CoCorderDomain corderdDomain) {
        // The session is read again from the request; saveCorderForShoppingGoods checks it for
        // null before it calls this method.
        UserSession userSession = getUserSession(request);
        corderdDomain.setMemberBcode(userSession.getUserPcode());
        corderdDomain.setMemberBname(userSession.getMerberCompname());
        corderdDomain.setChannelCode(getNowChannel(request));
        corderdDomain.setTenantCode(getTenantCode(request));
        // Every new order starts with contractAppraise 0 and the current time as its start date.
        corderdDomain.setContractAppraise(0);
        corderdDomain.setCorderSdate(new Date());

        // Stored user info supplies the salesperson, the supplier and the area, which the session
        // does not hold.
        UmUserinfoReDomainBean userinfo = userService.getUserInfoByUserinfoCode(userSession.getUserPcode(), getTenantCode(request));
        if (null == userinfo) {
            logger.error(CODE + ".saveCorderForShoppingGoods.initCorder", "userInfo is null");
            // Failures here are returned as HtmlJsonReBean with a null first argument; the caller
            // tests isSuccess on the result and returns it when that is false.
            return new HtmlJsonReBean(null, "userInfo is null");
        }
        //用户业务员
        String employeeCode = userinfo.getEmployeeCode();
        //用户业务员名称
        String employeeName = userinfo.getEmployeeName();
        //商品供应商编码
        String goodsSupplierCode = userinfo.getUserinfoDiscode();
        //商品供应商名称
        String goodsSupplierName = userinfo.getUserinfoDisname();
        // Only the employee code is required; a blank employee name, supplier or city is copied
        // onto the order as it is.
        if (StringUtils.isBlank(employeeCode)) {
            logger.error(CODE + ".saveCorderForShoppingGoods.initCorder", "EmployeeCode is null");
            return new HtmlJsonReBean(null, "EmployeeCode is null");
        }
        corderdDomain.setEmployeeCode(employeeCode);
        corderdDomain.setEmployeeName(employeeName);
        corderdDomain.setGoodsSupplierCode(goodsSupplierCode);
        corderdDomain.setGoodsSupplierName(goodsSupplierName);
        corderdDomain.setAreaCode(userinfo.getCityCode());
        corderdDomain.setAreaName(userinfo.getCityName());
        // The goods list starts empty here and is replaced by the caller with the lines built for
        // this property group.
        corderdDomain.setCoCorderGoodsDomainList(new ArrayList<>());
        // On success the bean wraps the filled order; the caller only tests isSuccess and keeps
        // using its own reference to the same order.
        return new HtmlJsonReBean(corderdDomain);

    }

}
