/*
 * Launch result that holds the token and secret from authentication; the constructor fixes its
 * mode to INNER_TOKEN.
 */
package com.melsanor.melsanor_live_sdk.launch;

public final class TokenLaunch extends LauncherBase {
    private String token;
    private String secret;

    public TokenLaunch(String token, String secret) {
        this.token = token;
        this.secret = secret;
        setMode(LauncherMode.INNER_TOKEN);
    }

    public final String getToken() {
        return token;
    }

    public final String getSecret() {
        return secret;
    }

}
