/*
 * A static wrapper that delegates the network check to the imported NetworkUtils helper.
 */
package jaldalix.common.host;

import android.content.Context;

import com.bytedance.apm.common.utility.NetworkUtils;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
