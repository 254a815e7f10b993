/*
 * Renders one chat-list row: an avatar view placed before a text view, a bubble background on the
 * row layout, and one Spannable line holding badge icons, the sender's name and the message body.
 * setData is the single entry point. It reads a ReadableMap and walks a fixed badge order,
 * appending a two-character "X " placeholder per badge and covering the X with a span, while an
 * index counter tracks the next free position. Span objects are kept in fields and lists across
 * bindings, so a reused row swaps URIs instead of allocating, and surplus list spans go to recycle
 * pools. Spans shown are passed to textView.addHolder and dropped ones to removeHolder, and the
 * finished text is set in one call at the end.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

import ui.spans.BrotherMedalBadge;
import ui.spans.CustomMedalView;
import ui.spans.MedalBadge;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageView extends CachedDrawableView
{

	private static final int ICON_SIZE = Math.round(PixelUtil.toPixelFromDIP(18));

	// 频道职务
	private FrescoImageSpan channelJobImage = null;
	// 贵族
	private FrescoImageSpan nobleImage = null;
	// 新人
	private FrescoImageSpan newUserImage = null;
	// 小礼物显示的图标
	private FrescoImageSpan noobGiftImage = null;
	// 房管
	private FrescoImageSpan adminImage = null;
	// 土豪等级
	private FrescoImageSpan tyrantImage = null;
	// 粉丝徽章
	private RoundTagSpan fansBadge = null;
	// 等级徽章
	private RoundTagSpan funLvBadge = null;
	
	/**
	 * Built the first time a binding carries brotherName; later bindings call updateContent on the
	 * same object.
	 */
	private BrotherMedalBadge brotherMedalBadge = null;

	/**
	 * Single badge spans are created lazily on first use with their bounds; later bindings only
	 * call setUri, so the size given at creation is the one passed for good.
	 */
	private FrescoImageSpan charmLogoImage = null;
	private FrescoImageSpan anchorLevelImage = null;
	private FrescoImageSpan weekStarImage = null;
	private FrescoImageSpan cuteImage = null;

	/**
	 * Built when renderMedal is 1, then re-initialized in place on later bindings.
	 */
	private MedalBadge medalBadge = null;
	/**
	 * Background span for the stamp text; created once with fixed arguments and never
	 * reconfigured.
	 */
	private RoundBackgroundSpan stampSpan = null;
	/**
	 * Holds the last custom medal built; customMedalViews holds every one from the current binding
	 * and is rebuilt from scratch each time.
	 */
	private CustomMedalView customMedal = null;
	private List<CustomMedalView> customMedalViews = new ArrayList<CustomMedalView>();

	// 勋章
	private List<FrescoImageSpan> medalImages = new ArrayList<FrescoImageSpan>();
	// 其他粉丝徽章
	private List<FrescoImageSpan> otherFansImages = new ArrayList<FrescoImageSpan>();
	// 回收空闲的imageSpan
	private List<FrescoImageSpan> recycledImages = new ArrayList<FrescoImageSpan>();
	/**
	 * Spans for otherMedalList. This list, medalImages and otherFansImages all take spares from
	 * recycledImages and return surplus spans to it, so one span object can move between the three
	 * lists over bindings.
	 */
	private List<FrescoImageSpan> otherMedalImages = new ArrayList<FrescoImageSpan>();

	/**
	 * Inserted first in rootLayout so it sits ahead of the text.
	 */
	private AvatarBadgeView headAvatar = null;

	/**
	 * Picture span for message types 10 and 11; its size is fixed when first built (60 dp for type
	 * 10, 24 dp for type 11), and later bindings only change its URI.
	 */
	private FrescoImageSpan bigImage = null;
	/**
	 * Click span laid over the type-10 picture; created once and reused.
	 */
	private ViewClickSpan imageClickSpan = null;

	/**
	 * Inline picture spans of a type-99 message, indexed in the order the resources appear;
	 * recycledTextImages holds the spares trimmed from its tail.
	 */
	private List<FrescoImageSpan> textResourceImages = new ArrayList<FrescoImageSpan>();
	private List<FrescoImageSpan> recycledTextImages = new ArrayList<FrescoImageSpan>();

	public ChatMessageView(Context context)
	{
		super(context);
		// initViews uses the inherited rootLayout and textView, so it runs after super(context).
		initViews(context);
	}

	/**
	 * Adds the avatar at index 0 of rootLayout and routes its click and long click to listeners
	 * that hold this row.
	 */
	private void initViews(Context context)
	{
		headAvatar = new AvatarBadgeView(context);
		LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A raw 10 pixels, not converted from dp like the other sizes in this class.
		headParams.rightMargin = 10;
		headAvatar.setLayoutParams(headParams);
		headAvatar.setOnClickListener(new OwnerClickListener(this));
		headAvatar.setOnLongClickListener(new OwnerLongClickListener(this));
		rootLayout.addView(headAvatar, 0);

		// Span clicks are left to ClickableMovementMethod, while the text view itself is made
		// neither clickable nor long-clickable.
		textView.setMovementMethod(ClickableMovementMethod.getInstance());
		textView.setClickable(false);
		textView.setLongClickable(false);
	}

	// 数据为ReadableMap：依次渲染头像、气泡、各类徽章、名字和消息内容
	@Override
	public void setData(Object d)
	{
		// The same data as the last binding keeps the built text as it is. d must be non-null,
		// since equals is called on it.
		if (d.equals(data))
		{
			return;
		}
		// data is stored before the type test, so a non-map value is also remembered and a repeat
		// of it returns at the equality check.
		data = d;
		SpannableStringBuilder span = new SpannableStringBuilder();
		if (d instanceof ReadableMap == false)
		{
			return;
		}
		ReadableMap map = (ReadableMap) d;
		// headFrameSize is rounded to an int. These keys, like most keys below, are read without
		// hasKey, so each binding must carry them.
		headAvatar.setImages((int)Math.round(map.getDouble("headFrameSize")), map.getString("headImgUrl"), map.getString("headFrameUrl"));
		String bubbleId = map.getString("bubbleId");

		// A bubbleId starting with http is a remote image loaded through loadDrawable; any other
		// id picks a bundled background.
		if (bubbleId.indexOf("http") == 0)
		{
			// Each side present in the map is converted from dp to pixels; sides not given stay 0.
			Rect paddings = new Rect();
			Boolean useDefaultPadding = true;
			if (map.hasKey("paddingTop"))
			{
				paddings.top = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingTop")));
				useDefaultPadding = false;
			}
			if (map.hasKey("paddingBottom"))
			{
				paddings.bottom = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingBottom")));
				useDefaultPadding = false;
			}
			if (map.hasKey("paddingLeft"))
			{
				paddings.left = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingLeft")));
				useDefaultPadding = false;
			}
			if (map.hasKey("paddingRight"))
			{
				paddings.right = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingRight")));
				useDefaultPadding = false;
			}
			//未指定任何padding时使用默认的padding
			if(useDefaultPadding)
			{
				// Only when no side was given: 10 dp left and right, 6 dp top and bottom on
				// rootLayout, while the all-zero paddings rect is still passed to loadDrawable.
				int defaultPaddingHorizontal = (int)PixelUtil.toPixelFromDIP(10);
				int defaultPaddingVertical = (int)PixelUtil.toPixelFromDIP(6);
				rootLayout.setPadding(defaultPaddingHorizontal, defaultPaddingVertical, defaultPaddingHorizontal, defaultPaddingVertical);
			}
			
			loadDrawable(context, bubbleId, paddings, new ImageLoadCallback(this, bubbleId));
		}
		else
		{
			// Ids "1" to "6" map to bundled bubble images and leave rootLayout's padding as it
			// was. Any other id falls back to the default background with the default 10 dp and 6
			// dp padding.
			switch (bubbleId)
			{
				case "1":
					rootLayout.setBackgroundResource(R.mipmap.qp_gp_gz_1);
					break;
				case "2":
					rootLayout.setBackgroundResource(R.mipmap.qp_gp_gz_2);
					break;
				case "3":
					rootLayout.setBackgroundResource(R.mipmap.qp_gp_gz_3);
					break;
				case "4":
					rootLayout.setBackgroundResource(R.mipmap.qp_gp_gz_4);
					break;
				case "5":
					rootLayout.setBackgroundResource(R.mipmap.qp_gp_gz_5);
					break;
				case "6":
					rootLayout.setBackgroundResource(R.mipmap.qp_gp_gz_6);
					break;
				default:
					rootLayout.setBackgroundResource(R.drawable.ll_backgroud);
					int defaultPaddingHorizontal = (int)PixelUtil.toPixelFromDIP(10);
					int defaultPaddingVertical = (int)PixelUtil.toPixelFromDIP(6);
					rootLayout.setPadding(defaultPaddingHorizontal, defaultPaddingVertical, defaultPaddingHorizontal, defaultPaddingVertical);
					break;
			}
		}
		// index is the next free position in span. Each badge appends "X " and spans only the X,
		// so index advances by 2. With channelJob and noble present, channelJob covers 0..1, noble
		// 2..3, and index is 4 afterwards.
		int index = 0;
		String channelJob = map.getString("channelJob");
		// An empty string hides this badge. The span is built once at ICON_SIZE square and
		// afterwards only its URI changes.
		if (channelJob.length() != 0)
		{
			if (channelJobImage == null)
			{
				channelJobImage = new FrescoImageSpan(
						context,
						Uri.parse(channelJob),
						new Rect(0, 0, ICON_SIZE, ICON_SIZE));
			}
			else
			{
				channelJobImage.setUri(Uri.parse(channelJob));
			}
			span.append("X ");
			span.setSpan(channelJobImage, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.addHolder(channelJobImage);
			index += 2;
		}
		else
		{
			textView.removeHolder(channelJobImage);
		}

		String noble = map.getString("noble");
		if (noble.length() != 0)
		{
			if (nobleImage == null)
			{
				// The noble icon is 30 dp square, larger than the 18 dp ICON_SIZE icons.
				int nobleIcoSize = (int) PixelUtil.toPixelFromDIP(30);
				nobleImage = new FrescoImageSpan(
						context,
						Uri.parse(noble),
						new Rect(0, 0, nobleIcoSize, nobleIcoSize));
			}
			else
			{
				nobleImage.setUri(Uri.parse(noble));
			}
			span.append("X ");
			span.setSpan(nobleImage, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.addHolder(nobleImage);
			index += 2;
		}
		else
		{
			textView.removeHolder(nobleImage);
		}

		String newUser = map.getString("newUser");
		if (newUser.length() != 0)
		{
			if (newUserImage == null)
			{
				newUserImage = new FrescoImageSpan(
						context,
						Uri.parse(newUser),
						new Rect(0, 0, ICON_SIZE, ICON_SIZE));
			}
			else
			{
				newUserImage.setUri(Uri.parse(newUser));
			}
			span.append("X ");
			span.setSpan(newUserImage, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.addHolder(newUserImage);
			index += 2;
		}
		else
		{
			textView.removeHolder(newUserImage);
		}
		// 勋章列表
		ReadableArray medalList = map.getArray("medalList");
		int medalArrayLength = medalList.size();
		// count ends equal to the array length and marks how many medal spans this binding keeps
		// for the trim below.
		int count = 0;
		for (int i = 0; i < medalArrayLength; i++)
		{
			count++;
			ReadableMap item = medalList.getMap(i);
			FrescoImageSpan medalSpan;
			// Slot i is reused if it exists. Otherwise a span is taken from the shared pool or
			// built, then stored and registered. Reused slots are already registered, so addHolder
			// is skipped for them.
			if (i < medalImages.size())
			{
				medalSpan = medalImages.get(i);
				// Unlike the single badges, list spans get new bounds on every binding: width from
				// the item's size in dp, height ICON_SIZE.
				medalSpan.setUriWithBounds(
						Uri.parse(item.getString("url")),
						new Rect(0, 0, Math.round(PixelUtil.toPixelFromDIP(item
								.getDouble("size"))), ICON_SIZE));
			}
			else
			{
				if (recycledImages.size() > 0)
				{
					// Takes the oldest spare from the pool.
					medalSpan = recycledImages.remove(0);
					medalSpan.setUriWithBounds(
							Uri.parse(item.getString("url")),
							new Rect(0, 0, Math.round(PixelUtil
									.toPixelFromDIP(item.getDouble("size"))),
									ICON_SIZE));
				}
				else
				{
					medalSpan = new FrescoImageSpan(
							context,
							Uri.parse(item.getString("url")),
							new Rect(0, 0, Math.round(PixelUtil
									.toPixelFromDIP(item.getDouble("size"))),
									ICON_SIZE));
				}
				medalImages.add(medalSpan);
				textView.addHolder(medalSpan);
			}
			span.append("X ");
			span.setSpan(medalSpan, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			index += 2;
		}
		// 依次将多余的span回收
		int len = medalImages.size();
		// Trims from the end, so remove(i) never shifts an index still to be visited. For example,
		// with 3 stored spans and 1 medal now, i runs 2 then 1, and both spans are unregistered
		// and moved to recycledImages.
		for (int i = len - 1; i >= count; i--)
		{
			textView.removeHolder(medalImages.get(i));
			recycledImages.add(medalImages.remove(i));
		}

		String noobGift = map.getString("noobGift");
		if (noobGift.length() != 0)
		{
			if (noobGiftImage == null)
			{
				noobGiftImage = new FrescoImageSpan(
						context,
						Uri.parse(noobGift),
						new Rect(0, 0, ICON_SIZE, ICON_SIZE));
			}
			else
			{
				noobGiftImage.setUri(Uri.parse(noobGift));
			}
			span.append("X ");
			span.setSpan(noobGiftImage, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.addHolder(noobGiftImage);
			index += 2;
		}
		else
		{
			textView.removeHolder(noobGiftImage);
		}

		String admin = map.getString("admin");
		if (admin.length() != 0)
		{
			if (adminImage == null)
			{
				adminImage = new FrescoImageSpan(
						context,
						Uri.parse(admin),
						new Rect(0, 0, ICON_SIZE, ICON_SIZE));
			}
			else
			{
				adminImage.setUri(Uri.parse(admin));
			}
			span.append("X ");
			span.setSpan(adminImage, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.addHolder(adminImage);
			index += 2;
		}
		else
		{
			textView.removeHolder(adminImage);
		}

		String tyrant = map.getString("tyrant");
		if (tyrant.length() != 0)
		{
			if (tyrantImage == null)
			{
				tyrantImage = new FrescoImageSpan(
						context,
						Uri.parse(tyrant),
						new Rect(0, 0, ICON_SIZE, ICON_SIZE));
			}
			else
			{
				tyrantImage.setUri(Uri.parse(tyrant));
			}
			span.append("X ");
			span.setSpan(tyrantImage, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.addHolder(tyrantImage);
			index += 2;
		}
		else
		{
			textView.removeHolder(tyrantImage);
		}
		
		// The fans badge needs fansBgColor with at least two entries and also fansName. Border
		// colour and width are read only when fansBorderColor is present; otherwise they are an
		// empty string and 0.
		String fansImage = map.getString("fansImage");
		if (fansImage.length() != 0)
		{
			ReadableArray bgColor = map.getArray("fansBgColor");
			String fansName = map.getString("fansName");
			String fansBorderColor = "";
			int fansBorderWidth = 0;
			if(map.hasKey("fansBorderColor"))
			{
				fansBorderColor = map.getString("fansBorderColor");
				fansBorderWidth = (int)Math.round(map.getDouble("fansBorderWidth"));
			}
			// 16 dp tall. The span is built once, and later bindings call update with the same
			// arguments.
			int tagHeight = (int)PixelUtil.toPixelFromDIP(16);
			if(fansBadge == null)
			{
				fansBadge = new RoundTagSpan(
					context,
					bgColor.getString(0),
					bgColor.getString(1),
					fansBorderColor,
					fansBorderWidth,
					Uri.parse(fansImage),
					fansName,
					(int)PixelUtil.toPixelFromDIP(1),
					tagHeight);
			}
			else
			{
				fansBadge.update(
					bgColor.getString(0),
					bgColor.getString(1),
					fansBorderColor,
					fansBorderWidth,
					Uri.parse(fansImage),
					fansName,
					(int)PixelUtil.toPixelFromDIP(1),
					tagHeight);
			}
			
			span.append("X ");
			span.setSpan(fansBadge, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.addHolder(fansBadge);
			index += 2;
		}
		else
		{
			textView.removeHolder(fansBadge);
		}

		//开始渲染其他粉丝徽章
		ReadableArray otherFansList = map.getArray("otherFansList");
		// Uses the same reuse, pool and tail-trim scheme as medalList, with otherFansImages. count
		// is reset so the trim keeps exactly this list's length.
		int otherFansArrayLength = otherFansList.size();
		count = 0;
		for (int i = 0; i < otherFansArrayLength; i++)
		{
			count++;
			ReadableMap item = otherFansList.getMap(i);
			FrescoImageSpan fansSpan;
			if (i < otherFansImages.size())
			{
				fansSpan = otherFansImages.get(i);
				fansSpan.setUriWithBounds(
						Uri.parse(item.getString("url")),
						new Rect(0, 0, Math.round(PixelUtil.toPixelFromDIP(item
								.getDouble("size"))), ICON_SIZE));
			}
			else
			{
				if (recycledImages.size() > 0)
				{
					fansSpan = recycledImages.remove(0);
					fansSpan.setUriWithBounds(
							Uri.parse(item.getString("url")),
							new Rect(0, 0, Math.round(PixelUtil
									.toPixelFromDIP(item.getDouble("size"))),
									ICON_SIZE));
				}
				else
				{
					fansSpan = new FrescoImageSpan(
							context,
							Uri.parse(item.getString("url")),
							new Rect(0, 0, Math.round(PixelUtil
									.toPixelFromDIP(item.getDouble("size"))),
									ICON_SIZE));
				}
				otherFansImages.add(fansSpan);
				textView.addHolder(fansSpan);
			}
			span.append("X ");
			span.setSpan(fansSpan, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			index += 2;
		}
		// 依次将多余的span回收
		len = otherFansImages.size();
		for (int i = len - 1; i >= count; i--)
		{
			textView.removeHolder(otherFansImages.get(i));
			recycledImages.add(otherFansImages.remove(i));
		}

		// The level badge has no empty check and is appended on every binding, so funLvbg with two
		// colours, funLvBorder, funLvTxt, funLvBorderW and funLvLogo are all required.
		ReadableArray funLvbg = map.getArray("funLvbg");
		String funLvBorder = map.getString("funLvBorder");
		String funLvTxt = map.getString("funLvTxt");
		int funLvBorderW = (int)Math.round(map.getDouble("funLvBorderW"));
		String funLvLogo = map.getString("funLvLogo");
		// 12 dp tall, smaller than the 16 dp fans badge.
		int tagHeight = (int)PixelUtil.toPixelFromDIP(12);
		if(funLvBadge == null)
		{
			funLvBadge = new RoundTagSpan(
				context,
				funLvbg.getString(0),
				funLvbg.getString(1),
				funLvBorder,
				funLvBorderW,
				Uri.parse(funLvLogo),
				funLvTxt,
				(int)PixelUtil.toPixelFromDIP(6),
				tagHeight);
			// Registered only when first built, since this badge is never passed to removeHolder.
			textView.addHolder(funLvBadge);
		}
		else
		{
			funLvBadge.update(
				funLvbg.getString(0),
				funLvbg.getString(1),
				funLvBorder,
				funLvBorderW,
				Uri.parse(funLvLogo),
				funLvTxt,
				(int)PixelUtil.toPixelFromDIP(6),
				tagHeight);
		}
		span.append("X ");
		span.setSpan(funLvBadge, index, index + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		index += 2;

		String cuteUrl = map.getString("cuteUrl");
		// Unlike the other single badges, this one also skips a null cuteUrl. cuteWidth sets its
		// width only when the span is first built.
		if (cuteUrl != null && cuteUrl.length() != 0)
		{
			if (cuteImage == null)
			{
				cuteImage = new FrescoImageSpan(
						context,
						Uri.parse(cuteUrl),
						new Rect(
								0,
								0,
								Math.round(PixelUtil.toPixelFromDIP(map
										.getDouble("cuteWidth"))), ICON_SIZE));
			}
			else
			{
				cuteImage.setUri(Uri.parse(cuteUrl));
			}
			span.append("X ");
			span.setSpan(cuteImage, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.addHolder(cuteImage);
			index += 2;
		}
		else
		{
			textView.removeHolder(cuteImage);
		}

		// renderMedal defaults to 0 when absent, and only the value 1 shows the medal badge. Its
		// four strings default to empty when their keys are missing.
		int renderMedal = 0;
		if (map.hasKey("renderMedal"))
		{
			renderMedal = map.getInt("renderMedal");
		}
		if (renderMedal == 1)
		{
			String medalLevel = "";
			String medalName = "";
			String medalIcon = "";
			String medalBg = "";
			if (map.hasKey("medalLevel"))
			{
				medalLevel = map.getString("medalLevel");
			}
			if (map.hasKey("medalName"))
			{
				medalName = map.getString("medalName");
			}
			if (map.hasKey("medalIcon"))
			{
				medalIcon = map.getString("medalIcon");
			}
			if (map.hasKey("medalBg"))
			{
				medalBg = map.getString("medalBg");
			}

			if (medalBadge == null)
			{

				medalBadge = new MedalBadge(
						context,
						medalLevel,
						medalName,
						Uri.parse(medalIcon),
						Uri.parse(medalBg));
			}
			else
			{
				// An existing badge is re-initialized in place with the current context and the
				// new values.
				medalBadge.initialize(
						context,
						medalLevel,
						medalName,
						Uri.parse(medalIcon),
						Uri.parse(medalBg));
			}
			span.append("X ");
			span.setSpan(medalBadge, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.addHolder(medalBadge);
			index += 2;
		}
		else
		{
			textView.removeHolder(medalBadge);
		}

		String charmLogo = map.getString("charmLogo");
		if (charmLogo.length() != 0)
		{
			if (charmLogoImage == null)
			{
				// The charm icon is 20 dp square.
				int iconSize = Math.round(PixelUtil.toPixelFromDIP(20));
				charmLogoImage = new FrescoImageSpan(
						context,
						Uri.parse(charmLogo),
						new Rect(0, 0, iconSize, iconSize));
			}
			else
			{
				charmLogoImage.setUri(Uri.parse(charmLogo));
			}
			
			textView.addHolder(charmLogoImage);
			span.append("X ");
			span.setSpan(charmLogoImage, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			index += 2;
		}
		else
		{
			textView.removeHolder(charmLogoImage);
		}

		ReadableArray customMedals = map.getArray("medalsCustom");
		// Custom medals are not pooled. Every previous one is unregistered and dropped, then one
		// CustomMedalView is built per entry of medalsCustom.
		for (int i = 0; i < customMedalViews.size(); i++)
		{
			textView.removeHolder(customMedalViews.get(i));
		}
		customMedalViews.clear();
		for (int i = 0; i < customMedals.size(); i++)
		{
			ReadableMap customMedalMap = customMedals.getMap(i);
			customMedal = new CustomMedalView(context, customMedalMap);
			customMedalViews.add(customMedal);
			textView.addHolder(customMedal);
			span.append("X ");
			span.setSpan(customMedal, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			index += 2;
		}

		String anchorLevel = map.getString("anchorLevel");
		if (anchorLevel.length() != 0)
		{
			if (anchorLevelImage == null)
			{
				anchorLevelImage = new FrescoImageSpan(
						context,
						Uri.parse(anchorLevel),
						new Rect(0, 0, ICON_SIZE, ICON_SIZE));
			}
			else
			{
				anchorLevelImage.setUri(Uri.parse(anchorLevel));
			}
			span.append("X ");
			span.setSpan(anchorLevelImage, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.addHolder(anchorLevelImage);
			index += 2;
		}
		else
		{
			textView.removeHolder(anchorLevelImage);
		}

		String weekStar = map.getString("weekStar");
		if (weekStar.length() != 0)
		{
			if (weekStarImage == null)
			{
				weekStarImage = new FrescoImageSpan(
						context,
						Uri.parse(weekStar),
						new Rect(0, 0, ICON_SIZE, ICON_SIZE));
			}
			else
			{
				weekStarImage.setUri(Uri.parse(weekStar));
			}
			textView.addHolder(weekStarImage);
			span.append("X ");
			span.setSpan(weekStarImage, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			index += 2;
		}
		else
		{
			textView.removeHolder(weekStarImage);
		}

		// This is the third list on the shared pool, so it can be handed spans that medalList or
		// otherFansList returned earlier in this same call.
		ReadableArray otherMedalList = map.getArray("otherMedalList");
		int otherMedalArrayLength = otherMedalList.size();
		count = 0;
		for (int i = 0; i < otherMedalArrayLength; i++)
		{
			count++;
			ReadableMap item = otherMedalList.getMap(i);
			FrescoImageSpan medalSpan;
			if (i < otherMedalImages.size())
			{
				medalSpan = otherMedalImages.get(i);
				medalSpan.setUriWithBounds(
						Uri.parse(item.getString("url")),
						new Rect(0, 0, Math.round(PixelUtil.toPixelFromDIP(item
								.getDouble("size"))), ICON_SIZE));
			}
			else
			{
				if (recycledImages.size() > 0)
				{
					medalSpan = recycledImages.remove(0);
					medalSpan.setUriWithBounds(
							Uri.parse(item.getString("url")),
							new Rect(0, 0, Math.round(PixelUtil
									.toPixelFromDIP(item.getDouble("size"))),
									ICON_SIZE));
				}
				else
				{
					medalSpan = new FrescoImageSpan(
							context,
							Uri.parse(item.getString("url")),
							new Rect(0, 0, Math.round(PixelUtil
									.toPixelFromDIP(item.getDouble("size"))),
									ICON_SIZE));
				}
				textView.addHolder(medalSpan);
				otherMedalImages.add(medalSpan);
			}
			span.append("X ");
			span.setSpan(medalSpan, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			index += 2;
		}
		// 依次将多余的span回收
		len = otherMedalImages.size();
		for (int i = len - 1; i >= count; i--)
		{
			textView.removeHolder(otherMedalImages.get(i));
			recycledImages.add(otherMedalImages.remove(i));
		}

		// The stamp text itself is spanned, not a placeholder, and no trailing space is added. For
		// example, a 3-character stamp at index 8 covers 8..11 and index becomes 11.
		String stampNameString = map.getString("stampName");
		if (stampNameString.length() != 0)
		{
			if (stampSpan == null)
			{
				stampSpan = new RoundBackgroundSpan(
						new int[]
						{
								Color.parseColor("#7366FF"),
								Color.parseColor("#5998FF")
						},
						Color.WHITE,
						PixelUtil.toPixelFromSP(9),
						PixelUtil.toPixelFromDIP(7));
			}
			int endIndex = stampNameString.length() + index;
			span.append(stampNameString);
			span.setSpan(stampSpan, index, endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			index = endIndex;
		}

		// The brotherMedal map is required. The badge shows only when it has brotherName, and then
		// icon, text colour, two background colours and border colour are read as well.
		ReadableMap brotherMedal = map.getMap("brotherMedal");
		if(brotherMedal.hasKey("brotherName"))
		{
			String brotherName = brotherMedal.getString("brotherName");
			String brotherIcon = brotherMedal.getString("brotherIcon");
			String brotherTextColor = brotherMedal.getString("brotherTextColor");
			ReadableArray bgColors = brotherMedal.getArray("brotherBgColors");
			String borderColor =  brotherMedal.getString("brotherBorderColor");
			int textSize = (int)PixelUtil.toPixelFromDIP(12);
			int borderWidth = (int)PixelUtil.toPixelFromDIP(1);
			if(brotherMedalBadge == null)
			{
				brotherMedalBadge = new BrotherMedalBadge(context,
					bgColors.getString(0),
					bgColors.getString(1),
					borderColor,
					borderWidth,
					Uri.parse(brotherIcon),
					brotherName,
					brotherTextColor,
					(int)PixelUtil.toPixelFromDIP(6),
					textSize);
				textView.addHolder(brotherMedalBadge);
			}
			else
			{
				brotherMedalBadge.updateContent(
					bgColors.getString(0),
					bgColors.getString(1),
					borderColor,
					borderWidth,
					Uri.parse(brotherIcon),
					brotherName,
					brotherTextColor,
					(int)PixelUtil.toPixelFromDIP(6),
					textSize);
			}
			
			span.append("X ");
			span.setSpan(brotherMedalBadge, index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Called on every binding that shows the badge, in addition to the call made when it
			// was first built.
			textView.addHolder(brotherMedalBadge);
			index += 2;
		}
		else
		{
			textView.removeHolder(brotherMedalBadge);
		}
		
		// A full-width colon is appended to the name, and name plus colon take nameColor.
		// Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
		String name = map.getString("name") + "："; // 名字
		String nameColor = map.getString("nameColor"); // 名字颜色

		// nameEndIndex then acts as the write cursor for the message body. For example, name "Tom"
		// becomes 4 characters at index 6, so the body starts at 10.
		int nameEndIndex = name.length() + index;
		span.append(name);
		span.setSpan(
				new ForegroundColorSpan(Color.parseColor(nameColor)),
				index,
				nameEndIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int msgType = map.getInt("type");
		// Unregisters the picture first. Only types 10 and 11 add it back, so other types show no
		// picture.
		textView.removeHolder(bigImage);
		switch (msgType)
		{
			case 10: // 一张大图
			{
				String imgUrl = map.getString("imgUrl"); // 图片
				if (bigImage == null)
				{
					int bigImageIconSize = (int) PixelUtil.toPixelFromDIP(60);
					bigImage = new FrescoImageSpan(context, Uri.parse(imgUrl),
							new Rect(0, 0, bigImageIconSize, bigImageIconSize));
				}
				else
				{
					bigImage.setUri(Uri.parse(imgUrl));
				}
				if (imageClickSpan == null)
				{
					imageClickSpan = new OwnerItemClickListener(this);
				}
				// Appends newline, X, space. The newline sits at nameEndIndex, so the picture and
				// its click span cover nameEndIndex+1 to +2, which puts the picture on its own
				// line.
				span.append("\nX ");
				span.setSpan(bigImage, nameEndIndex + 1, nameEndIndex + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(imageClickSpan, nameEndIndex + 1, nameEndIndex + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.addHolder(bigImage);
				break;
			}
			// Same as type 10 but without the click span, and with a 24 dp size if this is the
			// span's first creation.
			case 11: // 单个图片
			{
				String imgUrl = map.getString("imgUrl"); // 图片
				if (bigImage == null)
				{
					int bigImageIconSize = (int) PixelUtil.toPixelFromDIP(24);
					bigImage = new FrescoImageSpan(context, Uri.parse(imgUrl),
							new Rect(0, 0, bigImageIconSize, bigImageIconSize));
				}
				else
				{
					bigImage.setUri(Uri.parse(imgUrl));
				}
				span.append("\nX ");
				span.setSpan(bigImage, nameEndIndex + 1, nameEndIndex + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.addHolder(bigImage);
				break;
			}
			case 99: // 文字
			{
				// resourceIndex counts inline pictures across both textAt and text, so slot
				// numbers in textResourceImages run through both arrays in order.
				int resourceIndex = 0;

				if (map.hasKey("textAt"))
				{
					// Each textAt entry gives its own colour to its Content pieces; its Resources
					// pieces become inline pictures.
					ReadableArray texts = map.getArray("textAt");
					int textLength = texts.size();
					for (int m = 0; m < textLength; m++)
					{
						ReadableMap item = texts.getMap(m);
						ReadableArray textArray = item.getArray("text");
						String color = item.getString("color");
						int textArrLen = textArray.size();

						for (int i = 0; i < textArrLen; i++)
						{
							ReadableMap info = textArray.getMap(i);
							if (info.hasKey("Content"))
							{
								String text = info.getString("Content");
								// light is the end of the appended run. For example, cursor 10 and
								// Content "hi" colour 10..12, and the cursor moves to 12.
								int light = text.length() + nameEndIndex;
								span.append(text);
								span.setSpan(
										new ForegroundColorSpan(Color
												.parseColor(color)),
										nameEndIndex,
										light,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								nameEndIndex = light;
							}
							else if (info.hasKey("Resources"))
							{
								// Each picture takes one X character, spanned from the cursor to
								// endIndex.
								String url = info.getString("Resources");

								int endIndex = nameEndIndex + 1;
								span.append("X");
								FrescoImageSpan textImage = null;
								if (resourceIndex < textResourceImages.size())
								{
									textImage = textResourceImages
											.get(resourceIndex);
									if (url.indexOf("http") != 0)
									{
										textImage.setUri(Uri.parse("res:///"
												+ context.getResources().getIdentifier(url, "mipmap",
														context.getPackageName())));
									}
									else
									{
										textImage.setUri(Uri.parse(url));
									}
								}
								else
								{
									if (recycledTextImages.size() > 0)
									{
										textImage = recycledTextImages
												.remove(0);
										if (url.indexOf("http") != 0)
										{
											textImage.setUri(Uri.parse("res:///"
													+ context.getResources().getIdentifier(url, "mipmap",
															context.getPackageName())));
										}
										else
										{
											textImage.setUri(Uri.parse(url));
										}
									}
									else
									{
										// New inline pictures are 20 dp square. Reused ones keep
										// their earlier size and get only a new URI.
										int iconSize = (int) PixelUtil
												.toPixelFromDIP(20);
										if (url.indexOf("http") != 0)
										{
											textImage = new FrescoImageSpan(
													context,
													Uri.parse("res:///"
															+ context.getResources().getIdentifier(url, "mipmap",
																	context.getPackageName())),
													new Rect(0, 0,
															iconSize,
															iconSize));

										}
										else
										{
											textImage = new FrescoImageSpan(
													context,
													Uri.parse(url),
													new Rect(0, 0, iconSize,
															iconSize));
										}
									}
									// Only spans new to textResourceImages are registered here,
									// because reused slots already are.
									textView.addHolder(textImage);
									textResourceImages.add(textImage);
								}

								resourceIndex++;
								span.setSpan(textImage, nameEndIndex,
										endIndex,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								nameEndIndex = endIndex;
							}
						}
					}
				}
				if (map.hasKey("text"))
				{
					// Plain text uses the single textColor for every Content piece. Resources
					// pieces follow the same slot, pool and URI rules as in textAt.
					ReadableArray texts = map.getArray("text");
					String color = map.getString("textColor");
					int textLength = texts.size();

					for (int i = 0; i < textLength; i++)
					{
						ReadableMap item = texts.getMap(i);
						if (item.hasKey("Content"))
						{
							String text = item.getString("Content");
							int light = text.length() + nameEndIndex;
							span.append(text);
							span.setSpan(
									new ForegroundColorSpan(Color
											.parseColor(color)),
									nameEndIndex,
									light,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							nameEndIndex = light;
						}
						else if (item.hasKey("Resources"))
						{
							String url = item.getString("Resources");
							int endIndex = nameEndIndex + 1;
							span.append("X");
							FrescoImageSpan textImage = null;
							if (resourceIndex < textResourceImages.size())
							{
								textImage = textResourceImages
										.get(resourceIndex);
								if (url.indexOf("http") != 0)
								{
									textImage.setUri(Uri.parse("res:///"
											+ context.getResources().getIdentifier(url, "mipmap",
													context.getPackageName())));
								}
								else
								{
									textImage.setUri(Uri.parse(url));
								}
							}
							else
							{
								if (recycledTextImages.size() > 0)
								{
									textImage = recycledTextImages.remove(0);
									if (url.indexOf("http") != 0)
									{
										textImage.setUri(Uri.parse("res:///"
												+ context.getResources().getIdentifier(url, "mipmap",
														context.getPackageName())));
									}
									else
									{
										textImage.setUri(Uri.parse(url));
									}
								}
								else
								{
									int iconSize = (int) PixelUtil
											.toPixelFromDIP(20);
									if (url.indexOf("http") != 0)
									{
										textImage = new FrescoImageSpan(
												context,
												Uri.parse("res:///"
														+ context.getResources().getIdentifier(url, "mipmap",
																context.getPackageName())),
												new Rect(0, 0, iconSize,
														iconSize));
									}
									else
									{
										textImage = new FrescoImageSpan(
												context,
												Uri.parse(url),
												new Rect(0, 0, iconSize,
														iconSize));
									}
								}
								textView.addHolder(textImage);
								textResourceImages.add(textImage);
							}

							resourceIndex++;
							span.setSpan(textImage, nameEndIndex, endIndex,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							nameEndIndex = endIndex;
						}
					}
				}
				// After both loops, slots beyond resourceIndex are unregistered and moved to
				// recycledTextImages, tail first. This trim runs only for type 99, so other types
				// leave textResourceImages as it was.
				int len2 = textResourceImages.size();
				for (int i = len2 - 1; i >= resourceIndex; i--)
				{
					textView.removeHolder(textResourceImages.get(i));
					recycledTextImages.add(textResourceImages.remove(i));
				}
				break;
			}
		}
		// The finished builder is set once, after every span is in place.
		textView.setText(span);
	}

}
