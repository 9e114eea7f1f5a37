/*
 * Maps a feed's numeric type to its content view and to the form object that holds its parsed
 * content. It also offers helpers that read text, thumbnail, label and score from a feed or form.
 * Only createView looks through a forward (type 7) to the original feed; the static helpers read
 * the feed they are given as is. updateFormWrapper ties the @-name spans inside a form's text to a
 * ContextWrapper.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.common.NameAtSpan;
import com.tencent.gamehelper.ui.moment.model.ArticleForm;
import com.tencent.gamehelper.ui.moment.model.ButtonForm;
import com.tencent.gamehelper.ui.moment.model.LabelForm;
import com.tencent.gamehelper.ui.moment.model.LinkForm;
import com.tencent.gamehelper.ui.moment.model.OuterVideoForm;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.ScoreForm;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.section.ContentArticleView;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.ContentButtonView;
import com.tencent.gamehelper.ui.moment.section.ContentTextView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.section.ContentPhotoView;
import com.tencent.gamehelper.ui.moment2.section.ContentVideoView;

public class ContentFactory {
    private Context mContext;
    public ContentFactory(Context ctx) {
        mContext = ctx;
    }

    /**
     * Returns a view for the feed's type. Types 4 and 5 and any unknown type all get a
     * ContentTextView.
     */
    public ContentBaseView createView(FeedItem feed) {
        int type = feed.f_type;
        boolean fromForward = false;
        // forwarded feed: the view depends on the original feed's type
        if(type == 7) {
            // A forward with no original feed falls to type 0, which reaches the default
            // ContentTextView.
            type = (feed.forwardFeed != null ? feed.forwardFeed.f_type : 0);
            fromForward = true;
        }

        ContentBaseView<FeedItem> contentView = null;
        switch (type) {
            case 1:
            case 2:
                // Only the photo view is told that it shows a forward; the other views do not get
                // the flag.
                contentView = new ContentPhotoView(mContext, fromForward);
                break;
            case 3:
                contentView = new ContentVideoView(mContext);
                break;
            case 4:
                contentView = new ContentTextView(mContext);
                break;
            case 5:
                contentView = new ContentTextView(mContext);
                break;
            case 6:
                contentView = new ContentButtonView(mContext);
                break;
            case 8:
                contentView = new ContentArticleView(mContext);
                break;
            default:
                contentView = new ContentTextView(mContext);
                break;
        }
        return contentView;
    }

    /**
     * Type 7 is not unwrapped here, so a forward's own text form is returned, as for any unknown
     * type.
     */
    public static Object getContentForm(FeedItem feed) {
        Object form;
        switch (feed.f_type) {
            case 7:
            default:
                form = TextForm.getForm(feed);
                break;
            case 1:
            case 2:
                form = PhotoForm.getForm(feed);
                break;
            case 3:
                form = VideoForm.getForm(feed);
                break;
            case 4:
                form = LinkForm.getForm(feed);
                break;
            case 5:
                form = OuterVideoForm.getForm(feed);
                break;
            case 6:
                form = ButtonForm.getForm(feed);
                break;
            case 8:
                form = ArticleForm.getForm(feed);
                break;
        }
        return form;
    }

    /**
     * Only the default photo branch turns a null thumbnail into ""; types 3 and 8 return what
     * their form returns.
     */
    public static String getFeedImage(FeedItem feed) {
        String url = "";
        switch (feed.f_type) {
            case 3:
                url = VideoForm.getThumbnail(feed);
                break;
            case 8:
                url = ArticleForm.getThumb(feed);
                break;
            default:
                url = PhotoForm.getThumbnail(feed);
                if(TextUtils.isEmpty(url)) url = "";
                break;
        }
        return url;
    }

    /**
     * Returns null when the feed has no label text, so LabelForm is only asked for a feed that has
     * one.
     */
    public static Object getLabelForm(FeedItem feed) {
        if(TextUtils.isEmpty(feed.f_label)) return null;
        return LabelForm.getForm(feed);
    }

    public static ScoreForm getScoreForm(FeedItem feed) {
        if(TextUtils.isEmpty(feed.f_score)) return null;
        return ScoreForm.getForm(feed);
    }

    /**
     * Handles the photo, video, outer-video, text and button forms; any other form, such as a link
     * or article form, gives null.
     */
    public static CharSequence getText(Object form) {
        CharSequence result = null;
        if(form instanceof PhotoForm) {
            result = ((PhotoForm)form).text;
        }else if(form instanceof VideoForm) {
            result = ((VideoForm)form).text;
        }else if(form instanceof OuterVideoForm) {
            result = ((OuterVideoForm)form).text;
        }else if(form instanceof TextForm) {
            result = ((TextForm)form).text;
        }else if(form instanceof ButtonForm) {
            result = ((ButtonForm)form).content;
        }
        return result;
    }

    /**
     * Same as getText except a ButtonForm also gives null, so only the text of the four
     * text-bearing forms is returned.
     */
    public static CharSequence getLinksText(Object form) {
        CharSequence result = null;
        if(form instanceof PhotoForm) {
            result = ((PhotoForm)form).text;
        }else if(form instanceof VideoForm) {
            result = ((VideoForm)form).text;
        }else if(form instanceof OuterVideoForm) {
            result = ((OuterVideoForm)form).text;
        }else if(form instanceof TextForm) {
            result = ((TextForm)form).text;
        }
        return result;
    }

    /**
     * A null or empty result, e.g. a LinkForm or a TextForm with "", gives defVal.
     */
    public static CharSequence getLinksText(Object form, CharSequence defVal) {
        CharSequence result = getLinksText(form);
        return TextUtils.isEmpty(result)?defVal:result;
    }

    /**
     * Plain text without spans, or text without any NameAtSpan, returns early; otherwise each
     * NameAtSpan found in the text is given the wrapper.
     */
    public static void updateFormWrapper(Object form, ContextWrapper wrapper) {
        CharSequence text = getLinksText(form);
        if(TextUtils.isEmpty(text)) return;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        NameAtSpan[] nameAtSpans = builder.getSpans(0, text.length(), NameAtSpan.class);
        if(nameAtSpans == null || nameAtSpans.length == 0) return;
        for(NameAtSpan span : nameAtSpans) {
            span.updateWrapper(wrapper);
        }
    }
}
