package com.bytedance.ttgame.tob.framework.service.annotation;

/**
 * Replacement for the host framework's base of a service that lives as long as the app.
 */
public interface ILifecycleService {
}
