/*
 * Builds two configurations for a phone-number authorization page: createRealNameDialog for
 * binding a number and createOtherLoginDialog for logging in. Each method loads drawables and
 * creates TextViews placed in a RelativeLayout by margins and alignment rules. It then passes
 * them, together with colors, sizes and the caller's two agreement URLs, through the chained
 * f.i.a.f.d_2.a_2 builder and returns what the final a() call yields. Neither method settles the
 * caller's Promise itself; it is handed to the click listener of one custom view.
 */
package com.lantanex.app.lanlan.modules;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Promise;
import com.lantanex.app.lanlan.res.R;

public class AuthDialogFactory {

    /**
     * Title, two descriptions and the check drawables are prepared first, then fed to the builder.
     * Only desc2, the manual-verification label, gets a listener: a ManualAuthClickListener
     * carrying promise. Tapping that label therefore rejects the promise with code 9999.
     */
    public static f.i.a.f.d_2 createRealNameDialog(Context context,
                                                   String userAgreementUrl,
                                                   String privacyUrl,
                                                   Promise promise) {
        // drawable1 (bind_btn) and drawable2 (bind_bg) are used only as arguments in the builder
        // chain below.
        Drawable drawable1 = context.getResources().getDrawable(R.drawable.bind_btn);
        Drawable drawable2 = context.getResources().getDrawable(R.drawable.bind_bg);
        TextView title = new TextView(context);
        title.setText("实名认证");
        title.setTextColor(Color.parseColor("#222324"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The title sits 24dp below the parent's top edge and is centered horizontally. desc1
        // follows the same scheme at 72dp, so the tops of the two views are 48dp apart.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, DimensionUtils.dp2px(context, 24), 0, 0);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(titleParams);

        TextView desc1 = new TextView(context);
        // The literal line break splits the notice at a fixed point instead of leaving the
        // wrapping to the TextView.
        desc1.setText("根据《互联网直播服务管理规定》，共同维护安\n全、绿色、和谐的网络环境，需要您绑定手机");
        desc1.setTextColor(Color.parseColor("#646464"));
        desc1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams desc1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        desc1Params.setMargins(0, DimensionUtils.dp2px(context, 72), 0, 0);
        desc1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        desc1.setLayoutParams(desc1Params);

        TextView desc2 = new TextView(context);
        desc2.setText("手动认证");
        desc2.setTextColor(Color.parseColor("#000000"));
        desc2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams desc2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the two views above, desc2 is anchored to the parent's bottom edge with a 52dp
        // bottom margin.
        desc2Params.setMargins(0, 0, 0, DimensionUtils.dp2px(context, 52));
        desc2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        desc2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        desc2.setLayoutParams(desc2Params);

        // Both drawables reach the builder only through the b and g calls further down the chain.
        Drawable checkDrawable = context.getResources().getDrawable(R.drawable.wsx_demo_check_cus);
        Drawable uncheckDrawable = context.getResources().getDrawable(R.drawable.wsx_demo_uncheck_cus);

        // Some text sizes are converted with sp2px before they reach the builder, while other
        // arguments are plain integers. The custom views are added in the order title, desc1,
        // desc2. The user-agreement and privacy-policy labels are each paired with the matching
        // URL the caller passed in.
        f.i.a.f.d_2 uiConfig = new f.i.a.f.d_2.a_2().a(true,
                        312, 320, 0, 0, false)
                .a(true)
                .a(drawable2)
                .j(true)
                .d(195)
                .g(263)
                .a(48)

                .c("一键绑定")
                .f(14)
                .c(drawable1)
                .x(128)
                .A(DimensionUtils.sp2px(context, 20.0f))
                .z(Color.parseColor("#000000"))

                .m(true)
                .W(160)
                .X(Color.parseColor("#646464"))
                .Y(DimensionUtils.sp2px(context, 12))
                .f(DimensionUtils.sp2px(context, 16))

                .a(title, false, false, null)
                .a(desc1, false, false, null)
                .a(desc2, true, false, new ManualAuthClickListener(promise))

                .w(false)
                .d(false)
                .b(checkDrawable)
                .g(uncheckDrawable)
                .b(16, 16)
                .c(0, 10)
                .a(5, 5, 5, 5)
                .J(10)
                .a(Color.parseColor("#000000"), Color.parseColor("#000000"))
                .b("用户协议", userAgreementUrl)
                .d("隐私政策", privacyUrl)
                .a("同意",
                        "和",
                        "",
                        "",
                        "并授权获取本机号码")
                .a();
        return uiConfig;
    }

    /**
     * Follows the same pattern as createRealNameDialog but with white text on the wsx_login_bg
     * background. It adds one custom view, the other-number login link, and that link's
     * OtherLoginClickListener receives promise.
     */
    public static f.i.a.f.d_2 createOtherLoginDialog(Context context,
                                                     String userAgreementUrl,
                                                     String privacyUrl,
                                                     Promise promise) {
        Drawable loginDrawable = context.getResources().getDrawable(R.drawable.wsx_login_btn);
        TextView desc2 = new TextView(context);
        desc2.setText("其它号码登录 >");
        desc2.setTextColor(Color.parseColor("#ffffff"));
        desc2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams desc2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin is 59dp plus DimensionUtils.getBottomOffset(), so the link is raised
        // by that offset as well. When the offset is 0 the margin is just the 59dp value.
        desc2Params.setMargins(0, 0, 0, DimensionUtils.dp2px(context, 59) + DimensionUtils.getBottomOffset());
        desc2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        desc2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        desc2.setLayoutParams(desc2Params);

        Drawable checkDrawable = context.getResources().getDrawable(R.drawable.check_bg);
        Drawable uncheckDrawable = context.getResources().getDrawable(R.drawable.wsx_demo_uncheck_cus);

        // #00000000 is fully transparent. #7Dffffff is white at alpha 0x7D, which is 125 of 255,
        // or about 49% opaque.
        f.i.a.f.d_2 uiConfig = new f.i.a.f.d_2.a_2()

                .a(context.getResources().getDrawable(R.drawable.wsx_login_bg))
                .d("")
                .Z(Color.parseColor("#00000000"))
                .j(true)
                .x(269)
                .A(DimensionUtils.sp2px(context, 28))
                .z(Color.parseColor("#ffffff"))
                .m(true)
                .W(305)
                .X(Color.parseColor("#7Dffffff"))
                .Y(DimensionUtils.sp2px(context, 12))
                .d(349)
                .f(DimensionUtils.sp2px(context, 16))
                .e(Color.parseColor("#000000"))
                .a(56)
                .g(319)
                .c(loginDrawable)
                .a(desc2, true, false, new OtherLoginClickListener(promise))

                .w(false)
                .d(false)
                .b(checkDrawable)
                .g(uncheckDrawable)
                .b(16, 16)
                .c(0, 10)
                .a(5, 5, 5, 5)
                .J(16)
                .a(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"))
                .b("用户协议", userAgreementUrl)
                .d("隐私政策", privacyUrl)
                .a("同意",
                        "和",
                        "",
                        "",
                        "并授权获取本机号码")
                .a();
        return uiConfig;
    }

}
