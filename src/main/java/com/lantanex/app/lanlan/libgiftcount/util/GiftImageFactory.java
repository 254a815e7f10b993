/*
 * Maps a gift count to the images that display it: the digit image set, the bubble background and
 * the frame around the count. Counts fall into five bands split at 10000, 50000, 100000 and
 * 500000, and each lookup method walks the same thresholds in the same order, so digits,
 * background and frame always come from the same band. Fans mode, set through setFansMode,
 * overrides the band for digits, background and frame but not for getTierIndex. Digit views are
 * ImageViews sized in dp, created from the context given to the constructor.
 */
package com.lantanex.app.lanlan.libgiftcount.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantanex.app.lanlan.libgiftcount.R;

/**
 * 礼物数字图片工厂
 * 根据礼物数量等级加载对应的数字图片和边框图片
 */
public class GiftImageFactory {

    /**
     * Used to create ImageViews and to convert dp to pixels; kept for the factory's whole life.
     */
    private Context context;

    // 分层数量的档位阈值（从低到高）
    private int tier0Limit = 5000;
    /**
     * Lower bound of the second band; counts below it use the b digits and no frame.
     */
    private int tier1Limit = 10000;
    private int tier2Limit = 50000;
    private int tier3Limit = 100000;
    /**
     * Counts at or above this value fall in the top band.
     */
    private int tier4Limit = 500000;

    // 是否是粉丝模块
    private boolean fansMode = false;

    // tier0: 0-9 数字图片（0-9999）
    private int[] tier0Images = {
            R.mipmap.b0, // 0
            R.mipmap.b1, // 1
            R.mipmap.b2, // 2
            R.mipmap.b3, // 3
            R.mipmap.b4, // 4
            R.mipmap.b5, // 5
            R.mipmap.b6, // 6
            R.mipmap.b7, // 7
            R.mipmap.b8, // 8
            R.mipmap.b9  // 9
    };
    // tier2: 0-9 数字图片（1万-5万）
    private int[] tier2Images = {
            R.mipmap.l0, // 0
            R.mipmap.l1, // 1
            R.mipmap.l2, // 2
            R.mipmap.l3, // 3
            R.mipmap.l4, // 4
            R.mipmap.l5, // 5
            R.mipmap.l6, // 6
            R.mipmap.l7, // 7
            R.mipmap.l8, // 8
            R.mipmap.l9  // 9
    };
    // tier3: 0-9 数字图片（5万-10万）
    private int[] tier3Images = {
            R.mipmap.z0, // 0
            R.mipmap.z1, // 1
            R.mipmap.z2, // 2
            R.mipmap.z3, // 3
            R.mipmap.z4, // 4
            R.mipmap.z5, // 5
            R.mipmap.z6, // 6
            R.mipmap.z7, // 7
            R.mipmap.z8, // 8
            R.mipmap.z9  // 9
    };

    // tier4: 0-9 数字图片（10万-50万）
    private int[] tier4Images = {
            R.mipmap.h0, // 0
            R.mipmap.h1, // 1
            R.mipmap.h2, // 2
            R.mipmap.h3, // 3
            R.mipmap.h4, // 4
            R.mipmap.h5, // 5
            R.mipmap.h6, // 6
            R.mipmap.h7, // 7
            R.mipmap.h8, // 8
            R.mipmap.h9  // 9
    };

    // tier5: 0-9 数字图片（50万以上）
    private int[] tier5Images = {
            R.mipmap.c0, // 0
            R.mipmap.c1, // 1
            R.mipmap.c2, // 2
            R.mipmap.c3, // 3
            R.mipmap.c4, // 4
            R.mipmap.c5, // 5
            R.mipmap.c6, // 6
            R.mipmap.c7, // 7
            R.mipmap.c8, // 8
            R.mipmap.c9  // 9
    };

    // 粉丝模式: 0-9 数字图片
    private int[] fansImages = {
            R.mipmap.fs0, // 0
            R.mipmap.fs1, // 1
            R.mipmap.fs2, // 2
            R.mipmap.fs3, // 3
            R.mipmap.fs4, // 4
            R.mipmap.fs5, // 5
            R.mipmap.fs6, // 6
            R.mipmap.fs7, // 7
            R.mipmap.fs8, // 8
            R.mipmap.fs9  // 9
    };

    public GiftImageFactory(Context context) {
        this.context = context;
    }

    /**
     * 设置是否是粉丝模块
     */
    public void setFansMode(boolean fansMode) {
        // Takes effect on the next lookup; views already created keep their images.
        this.fansMode = fansMode;
    }

    /**
     * 根据礼物数量获取对应的档位索引
     * @param giftCount 礼物数量
     * @return 档位索引 (1-5)
     */
    public int getTierIndex(int giftCount) {
        // Example: 75000 fails the first two tests and passes giftCount < 100000, giving 3;
        // negative counts give 1.
        if (giftCount < tier1Limit) {
            return 1;
        } else if (giftCount < tier2Limit) {
            return 2;
        } else if (giftCount < tier3Limit) {
            return 3;
        } else if (giftCount < tier4Limit) {
            return 4;
        } else if (giftCount >= tier4Limit) {
            // Any count reaching here is at least 500000, so this branch always applies.
            return 5;
        }
        return 1; // 默认
    }

    /**
     * 根据礼物数量获取对应的气泡背景图片资源ID
     * @param giftCount 礼物数量
     * @return 气泡背景图片资源ID
     */
    public int getBackgroundRes(int giftCount) {
        // Checked before the count, so in fans mode every count gets the fans background.
        if (fansMode) {
            return R.mipmap.lw_bg_fs;
        }
        // Below 10000 the background is a drawable rather than a mipmap.
        if (giftCount < tier1Limit) {
            return R.drawable.gift_bg;
        } else if (giftCount < tier2Limit) {
            return R.mipmap.lw_bg_50_99;
        } else if (giftCount < tier3Limit) {
            return R.mipmap.lw_bg_100_499;
        } else if (giftCount < tier4Limit) {
            return R.mipmap.lw_bg_500_999;
        } else if (giftCount >= tier4Limit) {
            return R.mipmap.lw_bg_1000;
        }
        return R.drawable.gift_bg;
    }

    /**
     * 获取是否是粉丝模块
     */
    public boolean isFansMode() {
        return fansMode;
    }

    /**
     * 按礼物数量所在档位创建数字图片视图
     * @param giftCount 礼物数量
     * @param number 要显示的数字，-1 时显示该档位的 x 图片
     * @param itemHeightDp 数字图片的高度（dp）
     * @return ImageView
     */
    public ImageView createTierView(int giftCount, int number, int itemHeightDp) {
        // Each branch pairs a digit array with its matching x image, which is shown when number is
        // -1.
        if (fansMode) {
            return createImageView(fansImages, R.mipmap.fsx, number, itemHeightDp);
        } else if (giftCount < tier1Limit) {
            return createImageView(tier0Images, R.mipmap.bx, number, itemHeightDp);
        } else if (giftCount < tier2Limit) {
            return createImageView(tier2Images, R.mipmap.lx, number, itemHeightDp);
        } else if (giftCount < tier3Limit) {
            return createImageView(tier3Images, R.mipmap.zx, number, itemHeightDp);
        } else if (giftCount < tier4Limit) {
            return createImageView(tier4Images, R.mipmap.hx, number, itemHeightDp);
        } else if (giftCount >= tier4Limit) {
            return createImageView(tier5Images, R.mipmap.cx, number, itemHeightDp);
        }
        return createImageView(tier0Images, R.mipmap.bx, number, itemHeightDp);
    }

    /**
     * 创建单个数字图片视图
     * @param images 0-9 数字图片
     * @param bImage number 为 -1 时显示的图片
     * @param number 要显示的数字
     * @param itemHeightDp 数字图片的高度（dp）
     * @return ImageView
     */
    public ImageView createImageView(int[] images, int bImage, int number, int itemHeightDp) {
        // 创建图片视图
        ImageView imageView = new ImageView(context);

        // 设置布局参数
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtil.dipToPx(context, itemHeightDp)
        );
        // Height is fixed at itemHeightDp converted to pixels; width wraps the image.
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Lets the wrap-content width follow the drawable's aspect ratio at that fixed height.
        imageView.setAdjustViewBounds(true);

        // 加载图片
        if (number == -1) {
            imageView.setImageResource(bImage);
        } else {
            // number must be 0 through 9 to index the ten-entry array; -1 is the only other value
            // handled.
            imageView.setImageResource(images[number]);
        }

        // The view is returned unattached; its LinearLayout params suit adding it to a
        // LinearLayout parent.
        return imageView;
    }

    /**
     * 根据礼物数量获取当前档位对应的边框图片资源ID
     * @param giftCount 礼物数量
     * @return 边框图片资源ID，如果不需要显示边框则返回-1
     */
    public int getFrameRes(int giftCount) {
        // Fans mode always has a frame, even for counts that would otherwise get none.
        if (fansMode) {
            return R.mipmap.gift_bg_fs;
        } else if (giftCount < tier1Limit) {
            // -1 signals that no frame should be shown for counts below 10000.
            return -1;
        } else if (giftCount < tier2Limit) {
            return R.mipmap.gift_bg_1;
        } else if (giftCount < tier3Limit) {
            return R.mipmap.gift_bg_2;
        } else if (giftCount < tier4Limit) {
            return R.mipmap.gift_bg_3;
        } else if (giftCount >= tier4Limit) {
            return R.mipmap.gift_bg_4;
        }
        return -1;
    }

}
