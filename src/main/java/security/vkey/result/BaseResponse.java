/*
 * Shared response base: a success flag, false until set, and a message.
 */
package security.vkey.result;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    public boolean success = false;
    public String message;

}
