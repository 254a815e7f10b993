/*
 * Interface with one operation-tagged method that returns a plain string.
 */
package security.errorlog;

import vendor.pay.framework.service.common.annotation.ApiOperation;

public interface ErrorLogService {

    @ApiOperation(name = "alipay.security.errorLog.collect")
    String collectErrorLog();

}
