package com.bytedance.frankie.emulator;

/**
 * Set on Frankie by the app to tell whether it runs on an emulator.
 */
public interface EmulatorChecker {
}
