// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

import java.util.List;

/** One page of the conversation list. */
public class V2TIMConversationResult {
    private final List<V2TIMConversation> conversationList;
    private final long nextSeq;
    private final boolean finished;

    V2TIMConversationResult(List<V2TIMConversation> conversationList, long nextSeq, boolean finished) {
        this.conversationList = conversationList;
        this.nextSeq = nextSeq;
        this.finished = finished;
    }

    /** Where the next page starts. */
    public long getNextSeq() {
        return nextSeq;
    }

    /** True when no conversation follows this page. */
    public boolean isFinished() {
        return finished;
    }

    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }
}
