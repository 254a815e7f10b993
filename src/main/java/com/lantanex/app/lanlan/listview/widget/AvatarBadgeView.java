/*
 * Shows an avatar image centred in a frame, with a badge image layered over it in the top-start
 * corner; Fresco loads both with no fade. The constructor builds both children at 24dp. Each call
 * to setImages then shows or hides the badge and loads both URIs.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.uimanager.PixelUtil;

public class AvatarBadgeView extends FrameLayout {

    private DraweeViewEx avatarView;
    private SimpleDraweeView badgeView;

    public AvatarBadgeView(Context context) {
        super(context);
        // 24dp is rounded to whole pixels; a radius of size / 2f together with setRoundAsCircle
        // makes the avatar a circle.
        int size = Math.round(PixelUtil.toPixelFromDIP(24));
        avatarView = new DraweeViewEx(context);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(size / 2f);
        roundingParams.setBorder(Color.TRANSPARENT, 0f);
        roundingParams.setRoundAsCircle(true);
        avatarView.getHierarchy().setRoundingParams(roundingParams);
        avatarView.getHierarchy().setFadeDuration(0);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        avatarView.setLayoutParams(lp);
        addView(avatarView);

        badgeView = new SimpleDraweeView(context);
        badgeView.getHierarchy().setFadeDuration(0);
        // The badge stays hidden until setImages receives a non-empty badge URI.
        badgeView.setVisibility(GONE);
        badgeView.setLayoutParams(new LayoutParams(size, size));
        addView(badgeView);
    }

    /**
     * avatarSize is in dp and sets the badge's square size. A null or empty badge hides the badge.
     * When a badge is present, the avatar is re-rounded with half that size as its radius. The
     * avatar URI is set on every call.
     */
    public void setImages(int avatarSize, String avatar, String badge) {
        if (badge != null && badge.length() != 0) {
            int WH = Math.round(PixelUtil.toPixelFromDIP(avatarSize));
            badgeView.setVisibility(VISIBLE);
            LayoutParams lp = (LayoutParams) badgeView.getLayoutParams();
            lp.width = WH;
            lp.height = WH;
            badgeView.setLayoutParams(lp);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(WH / 2f);
            roundingParams.setBorder(Color.TRANSPARENT, 0f);
            roundingParams.setRoundAsCircle(true);
            avatarView.getHierarchy().setRoundingParams(roundingParams);
            badgeView.setImageURI(badge);
        } else {
            badgeView.setVisibility(GONE);
        }
        avatarView.setImageURI(avatar);
    }
}
