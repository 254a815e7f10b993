/*
 * Interface with two operation-tagged methods, one to get and one to re-get the app list, both
 * returning AppListResult.
 */
package security.vkey;

import security.vkey.result.AppListResult;

import vendor.pay.framework.service.common.annotation.ApiOperation;

public interface VkeyAppListService {

    @ApiOperation(name = "alipay.security.vkeyDFP.appListCmd.get")
    AppListResult getAppList();

    @ApiOperation(name = "alipay.security.vkeyDFP.appListCmd.reGet")
    AppListResult reGetAppList();
}
