package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.WritableArray;

import java.util.List;

/**
 * Refresh conversations
 * */
class RefreshConversationsTask implements g.a.F<Object> { 
    final List list;
    final IMManagerModule module;
    
    RefreshConversationsTask(IMManagerModule module, List list) {
        this.module = module;
        this.list = list;
    }
    @Override
    public void a(@g.a.b.f_2 g.a.E<Object> emitter) {
        // The raw list is converted by the module and sent to JS as an array.
        WritableArray conversationArr = this.module.handleConversationList(this.list);
        this.module.sendEvent2("onRefreshConversations", conversationArr);
    }
}
