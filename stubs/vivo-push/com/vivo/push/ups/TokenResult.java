// Stand-in for vivo Push (com.vivo.push), push: only the members the app calls.
package com.vivo.push.ups;

public class TokenResult extends CodeResult {
    private final String token;

    public TokenResult(int returnCode, String token) {
        super(returnCode);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
