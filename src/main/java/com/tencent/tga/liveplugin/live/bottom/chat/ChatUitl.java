/*
 * Turns incoming chat entities and gift events into ChatMsgBean lines and publishes them as
 * LiveEvent.LocalChatMsg through NotificationCenter. Plain room chat is built and published
 * synchronously. Operation messages and gift lines wait for an image load and publish from its
 * callback. getChatEmojiText scans text for configured emoji symbols, loads their icons, and lays
 * image spans over them. The last icon load to finish triggers the span work and the listener, on
 * the main thread. A shared instance keeps the lazily computed icon sizes.
 */
package com.tencent.tga.liveplugin.live.bottom.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.tencent.protocol.tga.expressmsg.BusinessType;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.base.util.ImageLoaderUitl;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgBean;
import com.tencent.tga.liveplugin.live.LiveInfoManager;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgEntity;
import com.tencent.tga.liveplugin.live.common.ConfigHelper;
import com.tencent.tga.liveplugin.live.emoji.bean.EmojiResp;
import com.tencent.tga.liveplugin.live.player.bean.RoomInfo;
import com.tencent.tga.liveplugin.live.support.bean.GiftMsgEvent;

import java.util.ArrayList;
import java.util.List;

public class ChatUitl {
	
	
	public static final String TAG = "ChatUitl";

	/** Where emoji text is shown: the chat list, the danmaku layer, the chat input field. */
	public static final int CHAT = 1;
	public static final int DANMU = 2;
	public static final int CHAT_VIEW = 3;

	/** Emoji icon sizes in dp, per place. */
	private static final int EMOJI_DP_CHAT = 20;
	private static final int EMOJI_DP_DANMU = 24;

	/**
	 * Result of getChatEmojiText: the loaded emoji images (null when the text has none), the
	 * text with image spans over the symbols, and the same text (null when loading failed).
	 */
	public interface EmojiTextListener {
		void emojiTextComplete(List<ImageLoaderUitl.LoadImgBean> loadImgBeans, SpannableStringBuilder spanDeast, SpannableStringBuilder text);
	}

	/**
	 * Image-loader callbacks in getChatEmojiText are posted through this handler, so span edits,
	 * the counter and the listener all run on the main thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The shared instance; the public constructor still allows separate ones, each with its own
	 * cached sizes.
	 */
	public static ChatUitl mInstance  = new ChatUitl();
	
	public ChatUitl(){
		
	}
	
	/**
	 * size and sizeH are pixel values of 17 dp and 19 dp, computed on the first getMsg call. Zero
	 * means not computed yet.
	 */
	private int size;
	private int sizeH;
	private int vipw;
	private int w;
	private int h = 0;
	private int viph = 0;
	/**
	 * Routes a span click to the given listener; the empty updateDrawState keeps the default link
	 * styling from being applied.
	 */
	class Clickable extends ClickableSpan {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		// 重写updateDrawState方法，去除链接的下划线
		@Override
		public void updateDrawState(TextPaint ds) {
		}

		/**
		 * 覆盖点击事件
		 * 
		 * @param v
		 */
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
	/**
	 * content must be non-null, because isSelf is written onto that same bean before publishing;
	 * callers here always pass null for the danmaku content.
	 */
	private void publishLocalChatMsg(boolean isSelf,ChatMsgBean content,ChatMsgBean dammuContent){
		LiveEvent.LocalChatMsg localChatMsg = new LiveEvent.LocalChatMsg();
		localChatMsg.content = content;
		localChatMsg.content.isSelf = isSelf;
		localChatMsg.danmContent = dammuContent;
		NotificationCenter.defaultCenter().publish(localChatMsg);
	}
	public void procMsg(ChatMsgEntity entity, boolean fanClub, Context mActivity){
		SpannableStringBuilder builder = new SpannableStringBuilder("");

		ForegroundColorSpan colorSpan;
		// The own user's name is shown orange, other names grey.
		if (entity.isSel) {
			colorSpan = new ForegroundColorSpan(0xFFFF9402);
		} else {
			colorSpan = new ForegroundColorSpan(0xFFA2A4A6);
		}

		//名字加冒号
		if (!TextUtils.isEmpty(entity.name)) {
			SpannableStringBuilder nameText = new SpannableStringBuilder(entity.name);
			nameText.append("：");
			// The span covers the name plus the full-width colon, so "Tom" colors indices 0..4.
			// INCLUSIVE_EXCLUSIVE lets text inserted at the start take the color but not text
			// appended after it.
			nameText.setSpan(colorSpan, 0, entity.name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			builder.append(nameText);
		}
		if (entity.text != null) {
			// A null text leaves a line with only the name; surrounding whitespace is dropped.
			builder.append(entity.text.trim());
		}
		
		ChatMsgBean chatMsgBean = new ChatMsgBean();
		chatMsgBean.text = builder;
		chatMsgBean.uid = entity.uid;

		//聊天内容颜色
		int rgbColor = ChatInfoUtil.Companion.matchesChatTextColor(entity.textColor, 0xFF323A42);
		chatMsgBean.textColor = rgbColor;
		publishLocalChatMsg(entity.isSel, chatMsgBean, null);
	}
	/**
	 * Synchronized on the instance. Chat notifications go to procMsg. Operation messages with
	 * subType 1 or 7 become image lines. Every other type is ignored. Any Throwable is logged and
	 * the message is dropped, but the image callback runs later, outside this try and lock.
	 */
	public synchronized void getMsg(ChatMsgEntity entity, Context mActivity, boolean fanClub) {
		try {
			if (size == 0) {
				size = DeviceUtils.dip2px(mActivity, 17);
				sizeH = DeviceUtils.dip2px(mActivity, 19);
			}
			if (entity.msgType == BusinessType.BUSINESS_TYPE_ROOM_CHAT_NOTIFY.getValue()) {
				procMsg(entity, fanClub, mActivity);

			} else if (entity.msgType == BusinessType.BUSINESS_TYPE_ROOM_OPERATION_MSG.getValue() &&
					(entity.subType == 1 || entity.subType == 7)) {
				// Nothing is published when the face image fails to load.
				ImageLoaderUitl.loadimage(entity.faceUrl, 500, 500, (imageUri, imageView, leftBitMap) -> {
					if (leftBitMap == null) {
						return;
					}

					LiveEvent.LocalChatMsg localChatMsg = new LiveEvent.LocalChatMsg();
					localChatMsg.content = new ChatMsgBean();
					localChatMsg.content.leftBitMap = leftBitMap;
					localChatMsg.content.text = new SpannableStringBuilder(entity.text);
					// Type 3 marks these operation lines; procGiftMsg uses 2 for gift lines with a
					// thumb, and procMsg leaves the type unset.
					localChatMsg.content.type = 3;

					localChatMsg.content.textColor = ChatInfoUtil.Companion.matchesChatTextColor(entity.textColor, 0xFF000000);
					localChatMsg.content.baseplateStart = entity.baseplate_start;
					localChatMsg.content.baseplateEnd = entity.baseplate_end;
					NotificationCenter.defaultCenter().publish(localChatMsg);
				});
			}
		} catch (Throwable e) {
			Log.e(TAG, "getMsg failed", e);
		}
	}

	/** Chat is open unless the room configuration switched it off. */
	public boolean isChatSwitchOpen() {
		return RoomInfo.getInstanc().isChatOpen();
	}

	/**
	 * Badge icon of a supporter medal ("clubid_level"), or "" when no badge address is
	 * configured.
	 */
	public static String getChatBadgeIcon(String medalKey) {
		String base = ConfigHelper.getInstance().getStringConfig("support_team_url");
		if (TextUtils.isEmpty(base) || TextUtils.isEmpty(medalKey)) {
			return "";
		}
		// Example: medal key "12_3" gives base + "12_3.png?seasonid=" + the configured season id.
		return base + medalKey + ".png?seasonid=" + ConfigHelper.getInstance().getStringConfig("season_id");
	}

	/** The user's own danmaku line, as the player shows it. */
	public ChatMsgEntity getDanmuChatMsgBean(String text) {
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.msgType = BusinessType.BUSINESS_TYPE_ROOM_CHAT_NOTIFY.getValue();
		entity.text = text;
		// isSel makes procMsg color the line as the user's own; no name is set, so the line is the
		// text alone.
		entity.isSel = true;
		entity.roomId = RoomInfo.getInstanc().roomId;
		return entity;
	}

	/**
	 * Puts the images of the configured emojis over their symbols in text. The images load
	 * asynchronously; the listener is called once, on the main thread, when all are in.
	 */
	public void getChatEmojiText(final SpannableStringBuilder text, int place, final EmojiTextListener listener) {
		// beans and urls are parallel: urls.get(i) is the icon for beans.get(i).
		final ArrayList<ImageLoaderUitl.LoadImgBean> beans = new ArrayList<>();
		final ArrayList<String> urls = new ArrayList<>();
		ArrayList<EmojiResp.EmojiBean> emojis = LiveInfoManager.INSTANCE.getEmojiList();
		String content = text.toString();
		if (emojis != null) {
			String prefix = ConfigHelper.getInstance().getStringConfig("emoji_prefix");
			for (EmojiResp.EmojiBean emoji : emojis) {
				String symbol = emoji.getSymbol();
				// An empty symbol would match at every position without advancing `from`, looping
				// forever.
				if (TextUtils.isEmpty(symbol)) continue;
				int from = 0;
				int at;
				// Finds non-overlapping occurrences left to right. In "a[x][x]" the symbol "[x]"
				// gives ranges 1..4 and 4..7.
				while ((at = content.indexOf(symbol, from)) >= 0) {
					ImageLoaderUitl.LoadImgBean bean = new ImageLoaderUitl.LoadImgBean();
					bean.symbol = symbol;
					bean.start = at;
					bean.end = at + symbol.length();
					beans.add(bean);
					urls.add(prefix + emoji.getIcon());
					from = bean.end;
				}
			}
		}
		if (beans.isEmpty()) {
			// With no emoji list or no matches, the listener is called at once, synchronously,
			// with a null list and the untouched text.
			if (listener != null) listener.emojiTextComplete(null, text, text);
			return;
		}
		// Danmaku icons are 24 dp; chat, the input field and any other place get 20 dp.
		final int sizeDp = place == DANMU ? EMOJI_DP_DANMU : EMOJI_DP_CHAT;
		// A one-element array acts as a counter the lambdas can decrement; it is only changed on
		// the main thread.
		final int[] left = {beans.size()};
		for (int i = 0; i < beans.size(); i++) {
			final ImageLoaderUitl.LoadImgBean bean = beans.get(i);
			ImageLoaderUitl.loadimage(urls.get(i), 100, 100, (imageUri, imageView, bitmap) -> {
				mMainHandler.post(() -> {
					// A failed load still counts toward completion; that symbol simply gets no
					// image span.
					if (bitmap != null) {
						bean.mBitmap = bitmap;
						bean.w = sizeDp;
						bean.h = sizeDp;
					}
					// Only the callback that brings the count to zero builds the spans.
					if (--left[0] > 0) return;
					Context context = ImageLoaderUitl.getmInstance().getContext();
					for (ImageLoaderUitl.LoadImgBean b : beans) {
						// Without a loader context no spans are added, but the listener is still
						// called.
						if (b.mBitmap == null || context == null) continue;
						int px = DeviceUtils.dip2px(context, b.w);
						Bitmap scaled = Bitmap.createScaledBitmap(b.mBitmap, px, px, true);
						// Spans are set on the caller's builder in place, so the same object is
						// passed as both text arguments.
						text.setSpan(new ImageSpan(context, scaled), b.start, b.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if (listener != null) listener.emojiTextComplete(beans, text, text);
				});
			});
		}
	}

	/**
	 * Shows a gift the user sent as a chat line: "nick 送出 gift x num", with the gift's thumb in
	 * front once it has loaded.
	 */
	public void procGiftMsg(final GiftMsgEvent event) {
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(event.getUserNick())) {
			builder.append(event.getUserNick());
			// Only the nickname is colored, orange for the own user and grey otherwise; the space
			// after it is appended outside the span.
			builder.setSpan(new ForegroundColorSpan(event.isSelf() ? 0xFFFF9402 : 0xFFA2A4A6), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(" ");
		}
		builder.append("送出").append(event.getGiftName());
		if (!TextUtils.isEmpty(event.getNum())) {
			builder.append(" x").append(event.getNum());
		}
		final ChatMsgBean bean = new ChatMsgBean();
		bean.text = builder;
		// A separate copy of the text, made before any image is attached.
		bean.onlyGiftText = new SpannableStringBuilder(builder);
		bean.textColor = 0xFF323A42;
		// Without a thumb address the line is published immediately as plain text.
		if (TextUtils.isEmpty(event.getThumb())) {
			publishLocalChatMsg(event.isSelf(), bean, null);
			return;
		}
		ImageLoaderUitl.loadimage(event.getThumb(), 100, 100, (imageUri, imageView, bitmap) -> {
			if (bitmap != null) {
				bean.leftBitMap = bitmap;
				bean.type = 2;
			}
			// Published whether or not the thumb loaded; type 2 and the bitmap are set only on
			// success.
			publishLocalChatMsg(event.isSelf(), bean, null);
		});
	}
}
