/*
 * Compile-time constants for a release build of the cloud-game plugin: its name, application id,
 * build type, flavor and version.
 */
package com.bytedance.ttgame.tob.packer.cloudgame;

public final class CloudGameBuildConfig {
  public static final String PLUGIN_NAME = "jaldalix.plugin.cloudgame";
  /**
   * Because this is a constant false, any branch guarded by DEBUG never runs in this build.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.ttgame.tob.packer.cloudgame";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tob";
  public static final int VERSION_CODE = 25000;
  public static final String VERSION_NAME = "2.5.0.0-rc6";
}
