/*
 * Interface with two operation-tagged methods: one reports static data and returns
 * StaticDataResult, the other fetches an AppListPage.
 */
package security.vkey;

import security.vkey.result.AppListPage;
import security.vkey.result.StaticDataResult;

import vendor.pay.framework.service.common.annotation.ApiOperation;

public interface VkeyService {

    @ApiOperation(name = "alipay.security.vkeyDFP.staticData.report")
    StaticDataResult reportStaticData();

    @ApiOperation(name = "alipay.security.vkeyDFP.appList.get")
    AppListPage fetchAppList();
}
