// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

/** Custom element of a message: bytes the app defines (here a JSON object with "msgType") and a summary. */
public class V2TIMCustomElem {
    private final byte[] data;
    private final String description;

    V2TIMCustomElem(byte[] data, String description) {
        this.data = data;
        this.description = description;
    }

    public byte[] getData() {
        return data;
    }

    /** The summary the sender gave, or null. */
    public String getDescription() {
        return description;
    }
}
