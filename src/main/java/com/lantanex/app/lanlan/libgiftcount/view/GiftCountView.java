/*
 * Plays a combo gift banner that slides in from the left, pops its counter once per count until
 * the total is reached, then slides out. playGift stores the GiftInfo and calls showGift unless a
 * combo is already showing. From there the steps are chained by animation listeners:
 * PopAnimationListener starts playPopAnimation, LoopAnimationListener either bumps currentIndex
 * and redraws the numbers or ends the combo, and HideAnimationListener resets after the slide-out.
 * Those listeners read and write the package-private fields directly, so currentIndex, totalCount,
 * showing, lastLevel, bgVisible, starAnimating and flashComponent are state shared with them.
 * Events go to an optional GiftCountListener.
 */
package com.lantanex.app.lanlan.libgiftcount.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.lantanex.app.lanlan.flash.component.FlashView;
import com.lantanex.app.lanlan.libgiftcount.R;
import com.lantanex.app.lanlan.libgiftcount.util.DensityUtil;
import com.lantanex.app.lanlan.libgiftcount.util.GiftImageFactory;
import com.lantanex.app.lanlan.libgiftcount.entity.GiftInfo;
import com.lantanex.app.lanlan.listview.widget.DraweeViewEx;

public class GiftCountView extends FrameLayout {

  private Context context;
  private ViewGroup rootView;
  private GiftImageFactory numberFactory;
  private String tag = "GiftCountView";
  /**
   * Flash overlay that FlashAnimationListener sets; destroyFlash releases it and sets it back to
   * null.
   */
  FlashView flashComponent = null;
  ThemedReactContext themeContext;
  FrameLayout mainLayout;
  FrameLayout giftFrame;

  ImageView animatedBgImage;
  private FrameLayout backgroundLayout;
  /**
   * Filled in init; widthPixels is the distance of the slide in and the slide out.
   */
  private DisplayMetrics metrics=new DisplayMetrics();

  private ImageView yuanImage;
  private ImageView xingxingImage;

  private LinearLayout numberLayout;
  private LinearLayout groundNumLayout;

  /**
   * Event codes passed to onGiftEvent: START when a banner slides in, ANIMATE on each counter pop,
   * END after the last count, CLICK on a tap of the main layout.
   */
  public static int TYPE_NONE = 0;
  public static int TYPE_START = 1;
  public static int TYPE_END = 2;
  public static int TYPE_CLICK = 3;
  public static int TYPE_ANIMATE = 4;

  private CornersLinearLayout cornersLayout;
  private DraweeViewEx profileImage;
  private SimpleDraweeView giftImage;
  private TextView userNameView;
  private TextView sendUserNameView;

  //当前累计数量
  int currentIndex=0;
  //总播放数量
  int totalCount =0;
  //当前是会否在播放某个节点
  boolean showing =false;

  /**
   * True from the start of the background sweep until BgAnimationListener sees it end; while it is
   * true, updateNumbers does not restart the sweep.
   */
  boolean bgVisible =false;

  /**
   * Limits the gift image zoom in playImageAnimation to one run per combo; it is cleared when the
   * combo ends.
   */
  boolean starAnimating =false;

  /**
   * Optional; every call site checks it for null.
   */
  GiftCountListener listener;

  public interface GiftCountListener{
    void onGiftEvent(int type,GiftInfo info);
  }

  public void setGiftCountListener(GiftCountListener listener){
    this.listener=listener;
  }

  public void setThemeContext(ThemedReactContext context){
    this.themeContext=context;
  }

  /**
   * Needs rootView already inflated. The main layout starts hidden and only showGift makes it
   * visible.
   */
  void initViews(){
    mainLayout= (FrameLayout) rootView.findViewById(R.id.ll_main);
    mainLayout.setOnClickListener(new GiftClickListener(this));
    mainLayout.setVisibility(View.GONE);
    yuanImage=rootView.findViewById(R.id.yuan);
    xingxingImage=rootView.findViewById(R.id.xingxing);
    profileImage=rootView.findViewById(R.id.profile_image);
    profileImage.getHierarchy().setRoundingParams(RoundingParams.asCircle());
    giftImage=rootView.findViewById(R.id.img_gift);
    animatedBgImage= rootView.findViewById(R.id.img_animated_bg);
    numberLayout=rootView.findViewById(R.id.ll_number);
    groundNumLayout=rootView.findViewById(R.id.ll_groundNum);
    backgroundLayout= (FrameLayout) rootView.findViewById(R.id.ff_gift_count_bg);
    cornersLayout= (CornersLinearLayout) rootView.findViewById(R.id.cl_animated_bg);
    sendUserNameView=rootView.findViewById(R.id.tv_sendUserName);
    userNameView=rootView.findViewById(R.id.tv_userName);
    giftFrame= (FrameLayout) rootView.findViewById(R.id.gift_frame);
  }

  /**
   * Delegates to destroyFlash, so the host can release any flash overlay.
   */
  public void release() {
    destroyFlash();
  }

  /**
   * Starts a combo: the main layout slides in by one screen width over 250 ms, TYPE_START is
   * reported, and images, names and the counter are filled from giftInfo. When the slide ends,
   * PopAnimationListener calls playPopAnimation.
   */
  void showGift(){
    showing=true;
      TranslateAnimation translateAnimation = new TranslateAnimation(-metrics.widthPixels, 0, 0, 0);
      translateAnimation.setDuration(250);
      mainLayout.startAnimation(translateAnimation);
      // Clears a flash overlay left from an earlier combo before the new banner shows.
      giftFrame.removeAllViews();
      destroyFlash();
      mainLayout.setVisibility(View.VISIBLE);
      if (listener!=null){
          listener.onGiftEvent(TYPE_START,giftInfo);
      }
      profileImage.setImageURI(Uri.parse(giftInfo.getFromUserUrl()));
      giftImage.setImageURI(Uri.parse(giftInfo.getGiftUrl()));
      userNameView.setText(giftInfo.getUsername());
      sendUserNameView.setText("送给"+giftInfo.getToUsername());
      updateNumbers();
      translateAnimation.setAnimationListener(new PopAnimationListener(this));
  }

  /**
   * One counter step, which plays the gift zoom (on type 4, once per combo), the burst on the two
   * decoration images and the number bounce together, then reports TYPE_ANIMATE.
   */
  void playPopAnimation(){
      playImageAnimation();

      // Pivots are half the current width and height, so the scale centres on the image; both read
      // 0 before the view has been laid out.
      ScaleAnimation yuanAnim=new ScaleAnimation(
              1,1.4f,1,1.4f,
              yuanImage.getWidth()/2,yuanImage.getHeight()/2);
      yuanAnim.setDuration(150);

      AlphaAnimation yuanAlphaAnim=new AlphaAnimation(1,0);
      yuanAlphaAnim.setDuration(150);
      yuanAlphaAnim.setStartOffset(75);

      AnimationSet animationSet=new AnimationSet(true);
      animationSet.addAnimation(yuanAnim);
      animationSet.addAnimation(yuanAlphaAnim);

      // fillAfter keeps the enlarged, faded state after the set ends, so the image stays invisible
      // until the next pop restarts it.
      animationSet.setFillAfter(true);
      yuanImage.startAnimation(animationSet);

      ScaleAnimation xingAnim=new ScaleAnimation(
              1,2f,1,2f,
              xingxingImage.getWidth()/2,xingxingImage.getHeight()/2);
      xingAnim.setDuration(180);

      AlphaAnimation xingAlphaAnim=new AlphaAnimation(1,0);
      xingAlphaAnim.setDuration(20);
      // This set scales for 180 ms and only then fades, within 20 ms, so it ends at 200 ms.
      xingAlphaAnim.setStartOffset(180);

      animationSet=new AnimationSet(true);
      animationSet.addAnimation(xingAnim);
      animationSet.addAnimation(xingAlphaAnim);

      animationSet.setFillAfter(true);
      xingxingImage.startAnimation(animationSet);

      ScaleAnimation numberAnim1=new ScaleAnimation(
              1,0.6f,1,0.6f,
              numberLayout.getWidth()/2,numberLayout.getHeight()/2);
      numberAnim1.setDuration(150);

      ScaleAnimation numberAnim2=new ScaleAnimation(
              1,1.09f,1,1.09f,
              numberLayout.getWidth()/2,numberLayout.getHeight()/2);
      numberAnim2.setDuration(150);
      numberAnim2.setStartOffset(150);

      animationSet=new AnimationSet(true);
      animationSet.addAnimation(numberAnim1);
      animationSet.addAnimation(numberAnim2);

      animationSet.setFillAfter(true);
      numberLayout.startAnimation(animationSet);

      if (listener!=null){
          listener.onGiftEvent(TYPE_ANIMATE,giftInfo);
      }

      // Only the number set carries the loop listener: its 150 ms shrink to 0.6 plus a grow to
      // 1.09 that starts at 150 ms ends at 300 ms, and LoopAnimationListener then decides whether
      // to step again.
      animationSet.setAnimationListener(new LoopAnimationListener(this));
  }

  /**
   * Sweeps the animated background from 132 dp left of its place to 180 dp right over 600 ms.
   * fillAfter keeps it at the end until BgAnimationListener hides it.
   */
  void playBgAnimation(){
    bgVisible=true;
    animatedBgImage.setVisibility(View.VISIBLE);
    TranslateAnimation bgTranslateAnim = new TranslateAnimation(
            -DensityUtil.dpToPx(context, 132f),  DensityUtil.dpToPx(context, 180f), 0, 0);
    bgTranslateAnim.setDuration(600);
    bgTranslateAnim.setFillAfter(true);
    animatedBgImage.startAnimation(bgTranslateAnim);
    bgTranslateAnim.setAnimationListener(new BgAnimationListener(this));

  }

  void playImageAnimation(){
    // Only gifts of type 4 get the zoom and the flash overlay; other types return at once.
    if (giftInfo.getType() != 4) {
      return;
    }
    if (starAnimating){
      return;
    }
    starAnimating=true;
    AlphaAnimation alphaAnim=new AlphaAnimation(0,1);
    alphaAnim.setDuration(500);

    // Over 500 ms the image shrinks from 2.4 times its size to normal while fading in. The
    // anticipate-overshoot interpolator makes it dip back and then pass its target before it
    // settles.
    ScaleAnimation scaleAnim=new ScaleAnimation(
            2.4f,1,2.4f,1,
            giftImage.getWidth()/2,giftImage.getHeight()/2);
    scaleAnim.setDuration(500);

    AnimationSet animationSet=new AnimationSet(true);
    animationSet.addAnimation(alphaAnim);
    animationSet.addAnimation(scaleAnim);

    animationSet.setInterpolator(new AnticipateOvershootInterpolator());

    giftImage.startAnimation(animationSet);
    // When the zoom ends, FlashAnimationListener adds the flash overlay.
    animationSet.setAnimationListener(new FlashAnimationListener(this));
  }

  /**
   * A start count of 0 means counting begins at 1; otherwise it begins at the start count. Info
   * and totalCount are stored even while a combo is showing, so the running loop picks them up.
   * For example, when showing at 3 of 5, a call with start 0 and count 10 resets currentIndex to
   * 1, the next loop end steps to 2, and it goes on to 10.
   */
  public void playGift(GiftInfo info) {
    if (info.getStartCount() != 0) {
      currentIndex = info.getStartCount();
    }else{
      currentIndex =1;
    }
    setGiftInfo(info);
    Log.v(tag,showing+"总播放数量："+totalCount+"  当前播放的节点"+currentIndex);
    if (showing){
      return;//播放中
    }
    // The images are changed only in fans mode; otherwise the images already on the two views
    // stay.
    numberFactory.setFansMode(info.isFans());
    if (numberFactory.isFansMode()){
      yuanImage.setImageResource(R.mipmap.fs_yuan);
      xingxingImage.setImageResource(R.mipmap.xingxing);
    }
    showGift();
  }

  /**
   * Tier index the group-number digits were last drawn for; reset to 0 when a combo ends.
   */
  int lastLevel=0;
  /**
   * Redraws the counter for giftInfo and currentIndex. The diamond total, truncated to int, picks
   * the tier that every number image, background and frame uses.
   */
  void updateNumbers(){
    numberLayout.removeAllViews();
    int totalDiamond= (int) giftInfo.getTotalGiftDiamond();
    //先计算连击送出的钻石 在更换等级
    if (giftInfo.getGroupNum() == 1){
      groundNumLayout.removeAllViews();
      //第一档每次都刷新
    }
    // For a group number other than 1, the digits are rebuilt only when the tier index changes.
    // For example, group 10 moving from tier 0 to tier 2 clears the layout and adds views for 1
    // and 0 at size 25; later calls in tier 2 leave them.
    if ((giftInfo.getGroupNum() != 1)&& (lastLevel != numberFactory.getTierIndex(totalDiamond))){
      //不是第一档 并且数字变化了
      groundNumLayout.removeAllViews();
      lastLevel=numberFactory.getTierIndex(totalDiamond);
      String first=String.valueOf(giftInfo.getGroupNum());
      // An empty split pattern yields one string per character; the isEmpty check skips the
      // leading empty entry that older Java versions produce.
      String[] numbers=first.split("");
      for (int i=0;i<numbers.length;i++){
        if (!TextUtils.isEmpty(numbers[i])){
          groundNumLayout.addView(numberFactory.createTierView(totalDiamond,Integer.parseInt(numbers[i]),25));
        }
      }
    }
    // The tier view for -1 always comes first, ahead of the digits at size 31; for example,
    // currentIndex 25 gives that view followed by 2 and 5.
    numberLayout.addView(numberFactory.createTierView(totalDiamond,-1,31));

    String currentIndex2 = String.valueOf(currentIndex);

    String[] numbers=currentIndex2.split("");

    for (int i=0;i<numbers.length;i++){
        if (!TextUtils.isEmpty(numbers[i])){
          numberLayout.addView(numberFactory.createTierView(totalDiamond,Integer.parseInt(numbers[i]),31));
        }
    }
// 背景设置
    backgroundLayout.setBackgroundResource(numberFactory.getBackgroundRes(totalDiamond));

    // 动画背景设置
    this.animatedBgImage.setVisibility(View.GONE);
    // A frame resource of -1 means none, and the animated background stays hidden. Otherwise it
    // gets the image and 18 dp corners, and the sweep starts unless one is already running.
    if (numberFactory.getFrameRes(totalDiamond) != -1){
      this.animatedBgImage.setImageResource(numberFactory.getFrameRes(totalDiamond));
      cornersLayout.setRound(DensityUtil.dpToRadius(context, 18f));
      if (!this.bgVisible){
        this.playBgAnimation();
      }
    }

  }


  public GiftCountView(@NonNull Context context) {
    super(context);
    this.init(context);
  }

  public GiftCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.init(context);
  }

  public GiftCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.init(context);
  }

  /**
   * Shared by all three constructors: it reads the display metrics, creates the number factory,
   * inflates the layout without a parent, binds the children and adds the inflated root as a
   * child.
   */
  void init(Context context) {
    this.context = context;
    WindowManager wm=(WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(metrics);
    numberFactory = new GiftImageFactory(this.context);
    this.rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.animate_xml, null);
    initViews();
    addView(this.rootView);
  }

  GiftInfo giftInfo=null;
  /**
   * totalCount follows the new info at once, and the loop listener compares currentIndex against
   * it.
   */
  public void setGiftInfo(GiftInfo info){
    this.giftInfo=info;
    this.totalCount = info.getGiftCount();
  }

  /**
   * Slides the main layout out by one screen width over 250 ms, after a delay of 2000 ms for type
   * 4 gifts and 500 ms for the rest; HideAnimationListener then hides and resets. It does nothing
   * until gift info has been set.
   */
  void hideGift() {
    if (this.giftInfo == null){
      return;
    }else{
       TranslateAnimation translateAnimation=new TranslateAnimation(
               0,-metrics.widthPixels,0,0);
        translateAnimation.setDuration(250);
        translateAnimation.setStartOffset(this.giftInfo.getType()==4?2000: 500);
        mainLayout.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new HideAnimationListener(this));
    }
  }
  // flash
  public void destroyFlash() { if (this.flashComponent != null) { this.flashComponent.onHostDestroy(); this.flashComponent = null; }}

  /**
   * Besides the normal request, posts a measure and layout pass at the current size, so children
   * that change after the first layout get laid out even when no parent pass follows.
   */
  @Override
  public void requestLayout() {
    super.requestLayout();
    post(layoutRunnable);
  }

  /**
   * Created once and reused by every requestLayout post.
   */
  private final Runnable layoutRunnable = new MeasureLayoutRunnable(this);
  /**
   * Set by onDetachedFromWindow; only then does the next attach resume or finish a combo.
   */
  private boolean detached = false;
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    Log.d("GiftCountView", "onAttachedToWindow");
    // Animations stop while detached, so the loop step missed while off-screen is replayed here,
    // or a showing combo is closed out.
    if (this.detached) {
      this.detached = false;
      if (this.showing && this.currentIndex < this.totalCount) {
        currentIndex++;
        this.updateNumbers();
        this.playPopAnimation();
      } else if (this.showing) {
        this.showing = false;
        this.currentIndex = 0;
        this.lastLevel = 0;
        this.starAnimating = false;
        this.hideGift();
        if (this.listener != null) {
          this.listener.onGiftEvent(TYPE_END, this.giftInfo);
        }
      }
    }

  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Log.d("GiftCountView", "onDetachedFromWindow");
    this.detached = true;
  }

}
