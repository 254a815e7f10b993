/*
 * Serializable holder of device fields: OS version, model, MAC, IMEI and device ID.
 */
package security.vkey.model;

import java.io.Serializable;

public final class StaticDeviceData implements Serializable {

    public String osVersion;
    public String model;
    public String mac;
    public String imei;
    public String deviceId;

}
