/*
 * Proxy activity that tells its GenerateProxyActivity base it belongs to plugin package
 * com.zaltatro.broadcast.lite; PluginActivities lists its name.
 */
package com.zaltatro.broadcast.lite;

import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.activity.GenerateProxyActivity;

public class Activity_main_singleTask2 extends GenerateProxyActivity {
   public static ChangeQuickRedirect changeQuickRedirect;

   @Override
   public String getPluginPkgName() {
       return "com.zaltatro.broadcast.lite";
   }

}
