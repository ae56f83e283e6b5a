// Stand-in for vivo Push (com.vivo.push), push: only the members the app calls.
package com.vivo.push.ups;

public class CodeResult {
    private final int returnCode;

    public CodeResult(int returnCode) {
        this.returnCode = returnCode;
    }

    /** 0 = success. */
    public int getReturnCode() {
        return returnCode;
    }
}
