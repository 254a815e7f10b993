/*
 * Response page carrying a next-cursor string and the app list string.
 */
package security.vkey.result;

import java.io.Serializable;

public class AppListPage extends BaseResponse implements Serializable {

    public String nextCursor;
    public String appList;

}
