/*
 * Both fields are set only by the constructor; the class has no getters or setters.
 */
package com.melsanor.melsanor_live_sdk.config.entity;

/**
 * Body of the getConfig request: the client platform and the SDK version.
 */
public class ConfigRequest {
    private String platform;
    private String version;

    public ConfigRequest(String platform, String version) {
        this.platform = platform;
        this.version = version;
    }
}
