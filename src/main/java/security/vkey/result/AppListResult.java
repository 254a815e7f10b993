/*
 * An AppListPage plus a hasMore flag that defaults to false.
 */
package security.vkey.result;

import java.io.Serializable;

public final class AppListResult extends AppListPage implements Serializable {

    public boolean hasMore = false;

}
