package com.tencent.tga.liveplugin.live.bottom.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tencent.protocol.tga.expressmsg.BusinessType;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.base.util.ImageLoaderUitl;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgBean;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgEntity;

public class ChatUitl {
	
	
	public static final String TAG = "ChatUitl";

	/**
	 * Shared instance. getMsg synchronizes on whichever instance it is called on.
	 */
	public static ChatUitl mInstance  = new ChatUitl();
	
	public ChatUitl(){
		
	}
	
	private int size;
	private int sizeH;
	private int vipw;
	private int w;
	private int h = 0;
	private int viph = 0;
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
	private void publishLocalChatMsg(boolean isSelf,ChatMsgBean content,ChatMsgBean dammuContent){
		LiveEvent.LocalChatMsg localChatMsg = new LiveEvent.LocalChatMsg();
		localChatMsg.content = content;
		// This marks the passed bean itself, so the caller's object is changed.
		localChatMsg.content.isSelf = isSelf;
		localChatMsg.danmContent = dammuContent;
		NotificationCenter.defaultCenter().publish(localChatMsg);
	}
	public void procMsg(ChatMsgEntity entity, boolean fanClub, Context mActivity){
		SpannableStringBuilder builder = new SpannableStringBuilder("");

		ForegroundColorSpan colorSpan;
		if (entity.isSel) {
			colorSpan = new ForegroundColorSpan(0xFFFF9402);
		} else {
			colorSpan = new ForegroundColorSpan(0xFFA2A4A6);
		}

		//名字加冒号
		if (!TextUtils.isEmpty(entity.name)) {
			SpannableStringBuilder nameText = new SpannableStringBuilder(entity.name);
			nameText.append("：");
			// The span covers the name plus the full-width colon, so the name "abc" colours
			// characters 0 to 4.
			nameText.setSpan(colorSpan, 0, entity.name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			builder.append(nameText);
		}
		if (entity.text != null) {
			// Only the message text is trimmed; the name is kept as given.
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
	public synchronized void getMsg(ChatMsgEntity entity, Context mActivity, boolean fanClub) {
		try {
			// Zero means the sizes are not yet computed. They come from the first context passed
			// in and are reused after that.
			if (size == 0) {
				size = DeviceUtils.dip2px(mActivity, 17);
				sizeH = DeviceUtils.dip2px(mActivity, 19);
			}
			// Room chat becomes a text line at once. Operation messages of subtype 1 or 7 are
			// published only after the face image loads.
			if (entity.msgType == BusinessType.BUSINESS_TYPE_ROOM_CHAT_NOTIFY.getValue()) {
				procMsg(entity, fanClub, mActivity);

			} else if (entity.msgType == BusinessType.BUSINESS_TYPE_ROOM_OPERATION_MSG.getValue() &&
					(entity.subType == 1 || entity.subType == 7)) {
				ImageLoaderUitl.loadimage(entity.faceUrl, 500, 500, (imageUri, imageView, leftBitMap) -> {
					// If no bitmap arrives, the message is dropped.
					if (leftBitMap == null) {
						return;
					}

					LiveEvent.LocalChatMsg localChatMsg = new LiveEvent.LocalChatMsg();
					localChatMsg.content = new ChatMsgBean();
					localChatMsg.content.leftBitMap = leftBitMap;
					localChatMsg.content.text = new SpannableStringBuilder(entity.text);
					localChatMsg.content.type = 3;

					localChatMsg.content.textColor = ChatInfoUtil.Companion.matchesChatTextColor(entity.textColor, 0xFF000000);
					localChatMsg.content.baseplateStart = entity.baseplate_start;
					localChatMsg.content.baseplateEnd = entity.baseplate_end;
					NotificationCenter.defaultCenter().publish(localChatMsg);
				});
			}
		} catch (Throwable e) {
		}
	}

}
