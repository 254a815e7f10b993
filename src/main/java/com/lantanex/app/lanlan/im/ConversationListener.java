/*
 * Forwards IM SDK conversation events to the module. Changed and new conversation lists are logged
 * with their size and passed to onConversationRefresh. Server sync and total-unread events are
 * only logged.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;

import java.util.List;

/**
 * Conversation listener
 * */
class ConversationListener extends V2TIMConversationListener { 
    final IMManagerModule module;
    
    ConversationListener(IMManagerModule module) {
        super();
        this.module = module;
    }
    @Override
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
        // A null list is skipped entirely, with no log entry and no refresh.
        if (conversationList != null) {
            this.module.logIMStep("onConversationChanged convSize = " + conversationList.size());  
            this.module.onConversationRefresh(conversationList);
        }
    }

    @Override
    public void onNewConversation(List<V2TIMConversation> conversationList) {
        if (conversationList != null) {
            
            this.module.logIMStep("onNewConversation convSize = " + conversationList.size());
            // New conversations take the same refresh path as changed ones, so the module receives
            // both through one method.
            this.module.onConversationRefresh(conversationList);
        }
    }    

    
    @Override
    public void onSyncServerFailed() {
        this.module.logIMStep("onSyncServerFailed");  
    }
    
    @Override
    public void onSyncServerFinish() {
        this.module.logIMStep("onSyncServerFinish");
    }
    
    @Override
    public void onSyncServerStart() {
        this.module.logIMStep("onSyncServerStart");
    }
    
    @Override
    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
        // The total unread count is only logged here and is not passed to the module.
        this.module.logIMStep("onTotalUnreadMessageCountChanged totalUnreadCount = " + totalUnreadCount);
    }
}
