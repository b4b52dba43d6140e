package com.belratia.gxbao.CreditInfoModel;

import java.io.Serializable;

/**
 * 开庭公告
 */
public class OpenCaseMD implements Serializable {
}
