/*
 * Serializable request holding an app ID, a version, a token, and string maps for headers and
 * extras.
 */
package security.devicedata.model;

import java.io.Serializable;
import java.util.Map;

public final class DeviceInfoRequest implements Serializable {

    public String appId;
    public String version;
    public String token;
    public Map<String, String> headers;
    public Map<String, String> extras;

}
