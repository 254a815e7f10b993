/*
 * Interface whose single method is tagged with an operation name and returns a DeviceDataResponse.
 */
package security.devicedata;

import security.devicedata.model.DeviceDataResponse;

import vendor.pay.framework.service.common.annotation.ApiOperation;

public interface DeviceDataReportService {

    @ApiOperation(name = "alipay.security.device.data.report")
    DeviceDataResponse reportDeviceData();

}
