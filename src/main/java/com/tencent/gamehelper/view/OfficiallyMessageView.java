/*
 * Shows one message at a time from a list kept newest first by f_createTime, and prefixes the
 * sender's role name in red for official messages or in a resource color otherwise. setMessages
 * replaces the list, shows its head and installs a click listener. Each click marks the head as
 * read, saves it through MsgStorage, drops it and shows the next one, hiding the view once the
 * list is empty. appendMessages merges in more messages and re-sorts them, but leaves the click
 * listener and visibility unchanged.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 运营助手滚动信息View
 */
public class OfficiallyMessageView extends RelativeLayout
{
	private TextView messageText;
	/**
	 * Sorted newest first; index 0 is the message on screen, and clicks consume the list from the
	 * front.
	 */
	private List<MsgInfo> messages = new ArrayList<MsgInfo>();
	
	public OfficiallyMessageView(Context context)
	{
		super(context);
	}

	public OfficiallyMessageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public OfficiallyMessageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Stays null if the inflated layout has no child with this id, and showMessage then skips
		// setting text.
		messageText = (TextView)findViewById(AppResources.ViewIds.officially_text);
	}
	
	/**
	 * 追加运营助手新信息
	 */
	public void appendMessages(List<MsgInfo> newMessages)
	{
		if(newMessages == null || newMessages.size() <= 0)
		{
			return;
		}
		
		// The list is merged and then re-sorted, so a newer appended message takes over the
		// display at once: if 200 is showing and 300 arrives, 300 is shown.
		messages.addAll(newMessages);
		Collections.sort(messages, new Comparator<Object>() {
			public int compare(Object f1, Object f2) {
				return compareByTime((MsgInfo)f1, (MsgInfo)f2);
			}

			public int compareByTime(MsgInfo f1, MsgInfo f2) {
				// Descending order: times 100, 300, 200 sort to 300, 200, 100. Equal times return
				// 0 and keep their insertion order, because Collections.sort is stable.
				return f1.f_createTime > f2.f_createTime ? -1 : f1.f_createTime == f2.f_createTime ? 0 : 1;
			}

		});
		
		showMessage(messages.get(0));
	}
	
	/**
	 * 直接设置要滚动的信息
	 */
	public void setMessages(List<MsgInfo> officiallyMessages)
	{
		if(officiallyMessages == null || officiallyMessages.size() <= 0)
		{
			setVisibility(View.GONE);
			return;
		}
		
		// Sorts the caller's list in place before copying it into messages.
		Collections.sort(officiallyMessages, new Comparator<Object>() {
			public int compare(Object f1, Object f2) {
				return compareByTime((MsgInfo)f1, (MsgInfo)f2);
			}

			public int compareByTime(MsgInfo f1, MsgInfo f2) {
				return f1.f_createTime > f2.f_createTime ? -1 : f1.f_createTime == f2.f_createTime ? 0 : 1;
			}

		});
		
		messages.clear();
		messages.addAll(officiallyMessages);
		
		showMessage(messages.get(0));
		
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(messages.size() <= 0)
				{
					setVisibility(View.GONE);
				}
				else
				{
					MsgInfo f = messages.get(0);
					// The read flag is stored before the message is removed from the in-memory
					// list.
					f.f_officiallyRead = true;
					MsgStorage.getInstance().addOrUpdate(f, false);
					messages.remove(0);
					if(messages.size() > 0)
					{
						showMessage(messages.get(0));
					}
					else
					{
						setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	private void showMessage(MsgInfo msg)
	{
		CharSequence content = ChatUtil.getOfficiallyTipsMsg(msg);
		// For role name "A" the text becomes "A 说 : " followed by the tip content.
		// SPAN_INCLUSIVE_EXCLUSIVE stops the color at the end of the prefix, so the appended
		// content is not colored.
		String userNick = msg.f_fromRoleName + " 说 : ";
		SpannableStringBuilder text = new SpannableStringBuilder(userNick);
		ForegroundColorSpan span = msg.f_officially
				? new ForegroundColorSpan(0xFFFF0000) : new ForegroundColorSpan(getResources().getColor(AppResources.Color2.notifier_textcolor));
		text.setSpan(span, 0, userNick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		text.append(content);
		if(messageText != null)
		{
			messageText.setText(text);
		}
	}
}
