/*
 * Supplies the fully qualified names of the plugin's proxy activity classes, unless a Robust patch
 * redirects the static call through changeQuickRedirect.
 */
package com.zaltatro.broadcast.lite;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

public class PluginActivities {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static List<String> getPluginActivityNames() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "4fa9f9f22ffc369f835742d1049d4a88");
    // The string ends with ';', but split drops trailing empty strings, so four names come back in
    // a fixed-size list that rejects add and remove.
    return result != null ? (List) result.result : Arrays.asList("com.zaltatro.broadcast.lite.Activity_main_standard;com.zaltatro.broadcast.lite.Activity_main_singleTask1;com.zaltatro.broadcast.lite.Activity_main_singleTask2;com.zaltatro.broadcast.lite.Activity_main_singleTop1;".split(";"));
  }
}
