package com.bytedance.sdk.open.aweme.core;

/**
 * Replacement for the open SDK's core module: the SDK's own ticket service, registered when the
 * SDK is initialised.
 */
public interface OpenSdkTicketService {
}
