/*
 * Finishes building a group-message notification once the group's info arrives. It uses the first
 * result and stops silently on a nonzero result code or when the group is not set to receive
 * messages. Otherwise it rewrites the caller's one-element arrays with the group name and
 * sender-prefixed texts, then asks PushNotifier to show the notification. Errors are only logged.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.lantanex.app.lanlan.lifecycle.Logger;

import java.util.List;

class GroupInfoCallback implements V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
    final PushNotifier emitter;
    final String groupId;
    final V2TIMMessage message;
    /**
     * One-element arrays shared by reference with the creator, so the writes to index 0 below are
     * seen by anyone holding the same arrays.
     */
    final String names[];
    final String titles[];
    final String bodies[];
    final String icons[];
    final String iconUrls[];

    GroupInfoCallback(PushNotifier emitter, String groupId, V2TIMMessage message, String names[], String titles[], String bodies[], String[] icons, String iconUrls[]) {
        this.emitter = emitter;
        this.groupId = groupId;
        this.message = message;
        this.names = names;
        this.titles = titles;
        this.bodies = bodies;
        this.icons = icons;
        this.iconUrls = iconUrls;
    }

    @Override
    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResultList) {
        V2TIMGroupInfoResult groupInfoResult = v2TIMGroupInfoResultList.get(0);
        final int resultCode = groupInfoResult.getResultCode();
        final String resultMessage = groupInfoResult.getResultMessage();
        Logger.debug("IMManagerModule", IMConstants.defaultErrorCode,
                "getGroupsInfo onSuccess resultCode = " + resultCode + " resultMessage = " + resultMessage + " id = " + groupId);
        if (resultCode != 0) {
            return;
        }
        V2TIMGroupInfo groupInfo = groupInfoResult.getGroupInfo();
        String name = groupInfo.getGroupName();

        // Any receive option other than plain receive suppresses the notification.
        if (groupInfo.getRecvOpt() != V2TIMMessage.V2TIM_RECEIVE_MESSAGE) {
            return;
        }

        String operName = message.getNickName();
        names[0] = name;
        // Built before bodies[0] is overwritten, so it uses the original text. For example, group
        // Team, nickname Ann and body hi give the title Team(Ann)：hi, and then the body becomes
        // Ann：hi.
        titles[0] = names[0] + "(" + operName + ")：" + bodies[0];
        bodies[0] = operName + "：" + bodies[0];
        emitter.showNotification(names[0], bodies[0], titles[0], icons[0], iconUrls[0]);
    }

    @Override
    public void onError(int code, String desc) {
        Logger.debug("IMManagerModule", IMConstants.defaultErrorCode,
                "getGroupsInfo onError code = " + code + " desc = " + desc + " id = " + groupId);
    }
}
