/*
 * BaseResponse carrying device details as strings, among them ID, timestamp, OS version, brand,
 * model, MAC and IMEI.
 */
package security.vkey.result;

import java.io.Serializable;

public final class StaticDataResult extends BaseResponse implements Serializable {

    public String deviceId;
    public String timestamp;
    public String osVersion;
    public String brand;
    public String model;
    public String mac;
    public String imei;
}
