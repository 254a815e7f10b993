/*
 * Converts a list of conversations with the module's handleConversationList and sends the
 * resulting array to JavaScript as an onRefreshConversations event.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.WritableArray;

import java.util.List;

/**
 * Refresh conversations
 * */
class RefreshConversationsTask implements io.reactivex.ObservableOnSubscribe<Object> { 
    final List list;
    final IMManagerModule module;
    
    RefreshConversationsTask(IMManagerModule module, List list) {
        this.module = module;
        this.list = list;
    }
    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter) {
        // Unlike the other tasks here, subscribe never calls onComplete, so subscribers see
        // neither an item nor completion.
        WritableArray conversationArr = this.module.handleConversationList(this.list);
        this.module.sendArrayEvent("onRefreshConversations", conversationArr);
    }
}
