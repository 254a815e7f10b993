/*
 * Serializable result holding a success flag, a message and string key-value data.
 */
package security.devicedata.model;

import java.io.Serializable;
import java.util.Map;

public final class DeviceDataResponse implements Serializable {

    public boolean success;
    public String message;
    public Map<String, String> data;

}
