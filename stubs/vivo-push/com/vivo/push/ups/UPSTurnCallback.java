// Stand-in for vivo Push (com.vivo.push), push: only the members the app calls.
package com.vivo.push.ups;

public interface UPSTurnCallback {
    void onResult(CodeResult result);
}
