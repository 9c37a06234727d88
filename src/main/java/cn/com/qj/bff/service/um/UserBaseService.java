package cn.com.qj.bff.service.um;

import org.springframework.stereotype.Service;

/**
 * 用户基础服务
 */
@Service
public class UserBaseService {
}
