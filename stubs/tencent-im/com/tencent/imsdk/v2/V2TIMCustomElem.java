// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

/** Custom element of a message: bytes the app defines (here a JSON object with "msgType"). */
public class V2TIMCustomElem {
    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
