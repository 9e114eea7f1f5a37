/*
 * Static factories that build, show and return CommonDialog instances from shared layouts, hiding
 * the title, message, list or action sections a variant does not use. showListDialog fills a list
 * from an adapter. showNormalDialog shows an optional title, message and up to two action buttons.
 * showCustomDialog puts a caller's view above a message with two buttons. showSliderGuide shows a
 * positioned guide card. The remaining methods pass through to these, or to BottomDialogHelper,
 * under other names or argument orders.
 */
package com.tencent.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.DisplayUtil2;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.PushRegistrar;

public class DialogHelper {


    /**
     * Does nothing when the layout has no close view. When shown, a tap only dismisses; no
     * listener is told.
     */
    private static void setCloseButton(boolean showClose, final CommonDialog dialog) {
        ImageView closeImage = (ImageView) dialog.findViewById(AppResources.ViewIds.close);
        if (closeImage != null) {
            if (showClose) {
                closeImage.setVisibility(View.VISIBLE);
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                closeImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * adapter must not be null, because its count sets the list height. Tapping a row dismisses
     * the dialog before the listener, if any, gets the click.
     */
    public static CommonDialog showListDialog(Context context, CharSequence title,
                                              final AdapterView.OnItemClickListener listener, ListAdapter adapter, boolean showClose) {

        CommonDialog dialog = new CommonDialog(context, AppResources.Style.smoba_dialog);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtil.dp2px(context, 280);
        window.setAttributes(params);

        dialog.setContentView(AppResources.Layout2.dialog_normal_layout);
        // Tapping outside cancels the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        setCloseButton(showClose, dialog);

        // The message and action sections of the shared layout are hidden, leaving only the title
        // and the list.
        View messageContainer = dialog.findViewById(AppResources.ViewIds.message_container);
        messageContainer.setVisibility(View.GONE);

        View actionContainer = dialog.findViewById(AppResources.ViewIds.dialog_action_container);
        actionContainer.setVisibility(View.GONE);

        // A null title leaves an empty title line instead of hiding the title container, unlike
        // showNormalDialog.
        TextView titleCotainer = (TextView) dialog.findViewById(AppResources.ViewIds.title);

        titleCotainer.setText(title);

        ListView listView = (ListView) dialog.findViewById(AppResources.ViewIds.dialog_items);

        ViewGroup.LayoutParams itemParams = listView.getLayoutParams();

        // Up to five rows, the list wraps its content; from six rows it is fixed at 285dp and
        // scrolls. For example, 4 rows wrap, while 8 rows take 285dp.
        if (adapter.getCount() <= 5) {
            itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            itemParams.height = DisplayUtil.dp2px(context, 285);
        }

        listView.setLayoutParams(itemParams);

        // The wrapper dismisses first, then passes on the original parent, view, position and id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        listView.setAdapter(adapter);


        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialog;
    }

    /**
     * Here the buttons do not dismiss. The listener gets BUTTON_NEGATIVE for the left text and
     * BUTTON_POSITIVE for the right, and must close the dialog itself. Tapping outside still
     * cancels it without calling the listener.
     */
    public static CommonDialog showCustomDialog(@androidx.annotation.NonNull Context context, View customView, @androidx.annotation.NonNull String message,
                                                @androidx.annotation.NonNull String leftAction, @androidx.annotation.NonNull String rightAction, @androidx.annotation.NonNull final DialogInterface.OnClickListener onClickListener) {
        final CommonDialog dialog = new CommonDialog(context, AppResources.Style.smoba_dialog);
        dialog.setContentView(AppResources.Layout2.dialog_customview_layout);
        dialog.setCanceledOnTouchOutside(true);

        // This variant shows neither a close button nor a title.
        setCloseButton(false, dialog);

        dialog.findViewById(AppResources.ViewIds.title_container).setVisibility(View.GONE);

        LinearLayout customViewContainer = (LinearLayout) dialog.findViewById(AppResources.ViewIds.custom_view_container);
        // customView is optional. A view that already has a parent makes addView throw
        // IllegalStateException.
        if (customView != null) {
            customViewContainer.addView(customView);
        }

        // The message is always set as given; this variant has no branch that hides the message
        // container.
        TextView messageText = (TextView) dialog.findViewById(AppResources.ViewIds.message);
        messageText.setText(message);

        TextView negativeText = (TextView) dialog.findViewById(AppResources.ViewIds.negative_text);
        TextView positiveText = (TextView) dialog.findViewById(AppResources.ViewIds.positive_text);
        negativeText.setText(leftAction);
        positiveText.setText(rightAction);

        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.show();

        return dialog;
    }


    /**
     * Note the order: positive text comes before negative here. Each null text hides its part of
     * the layout, and the list section is always hidden.
     */
    public static CommonDialog showNormalDialog(Context context, String title, CharSequence message, CharSequence positiveActionText, CharSequence negativeActionText, final DialogInterface.OnClickListener listener) {

        final CommonDialog dialog = new CommonDialog(context, AppResources.Style.smoba_dialog);
        dialog.setContentView(AppResources.Layout2.dialog_normal_layout);
        // Tapping outside cancels the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);


        setCloseButton(false, dialog);

        // A null title hides the whole title container, while an empty string keeps the container
        // with blank text. The message below follows the same rule.
        if (title != null) {
            TextView titleText = (TextView) dialog.findViewById(AppResources.ViewIds.title);
            titleText.setText(title);
        } else {
            View tilteContainer = dialog.findViewById(AppResources.ViewIds.title_container);
            tilteContainer.setVisibility(View.GONE);
        }

        if (message != null) {
            TextView messageText = (TextView) dialog.findViewById(AppResources.ViewIds.message);
            messageText.setText(message);
        } else {
            View messageCotainer = dialog.findViewById(AppResources.ViewIds.message_container);
            messageCotainer.setVisibility(View.GONE);
        }


        // With at least one action, the divider shows and each missing action hides only its own
        // button. With none, both the action container and the divider are hidden. For example,
        // positive "OK" with negative null gives a single button that reports BUTTON_POSITIVE.
        if (positiveActionText != null || negativeActionText != null) {
            dialog.findViewById(AppResources.ViewIds.bottom_divider).setVisibility(View.VISIBLE);
            if (positiveActionText != null) {
                TextView positiveText = (TextView) dialog.findViewById(AppResources.ViewIds.positive_text);
                positiveText.setText(positiveActionText);
                View actionPositive = dialog.findViewById(AppResources.ViewIds.action_positive);
                // The click target is the whole action view, not the text inside it. It dismisses
                // before the listener runs.
                actionPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });

            } else {
                View actionPositive = dialog.findViewById(AppResources.ViewIds.action_positive);
                actionPositive.setVisibility(View.GONE);
            }
            if (negativeActionText != null) {
                TextView negativeText = (TextView) dialog.findViewById(AppResources.ViewIds.negative_text);
                negativeText.setText(negativeActionText);
                View actionNegative = dialog.findViewById(AppResources.ViewIds.action_negative);
                actionNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });

            } else {
                View actionNegative = dialog.findViewById(AppResources.ViewIds.action_negative);
                actionNegative.setVisibility(View.GONE);
            }
        } else {
            View actionContainer = dialog.findViewById(AppResources.ViewIds.dialog_action_container);
            actionContainer.setVisibility(View.GONE);

            View itemDivider = dialog.findViewById(AppResources.ViewIds.bottom_divider);
            itemDivider.setVisibility(View.GONE);
        }

        // The shared layout's list is not used here.
        ListView listView = (ListView) dialog.findViewById(AppResources.ViewIds.dialog_items);
        listView.setVisibility(View.GONE);

        dialog.show();

        return dialog;
    }

    public enum SLIDE_GUIDE_TYPE{
        SLIDE_GUIDE_TYPE_MENU,
        SLIDE_GUIDE_TYPE_LEFT,
        SLIDE_GUIDE_TYPE_MAIN
    }


    /**
     * x and y are offsets from the top gravity and take effect when onCreate runs at show.
     * Touching outside does not close the dialog; the tv_close view dismisses it.
     */
    public static CommonDialog showSliderGuide(Context context, int x, int y) {
        CommonDialog dialog = new CommonDialog(context, AppResources.Style.slider_guide_dialog);
        dialog.setGravity(Gravity.TOP);
        dialog.setContentView(AppResources.Layout2.dialog_slider_guide);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTouchable(true);
        dialog.setPosition(x, y);

        // Set before show, so setupWindowAttributes applies it as the window width.
        dialog.setWidth(DisplayUtil2.getScreenWidth(context) - DisplayUtil.dp2px(context, 32));

        // Of the guide's pointer images only the top-center one stays visible, and the no-more
        // checkbox and its label are hidden.
        dialog.findViewById(AppResources.ViewIds.iv_top_left).setVisibility(View.GONE);
        dialog.findViewById(AppResources.ViewIds.iv_left_bottom).setVisibility(View.GONE);
        dialog.findViewById(AppResources.ViewIds.iv_bottom_center).setVisibility(View.GONE);
        dialog.findViewById(AppResources.ViewIds.cb_no_more).setVisibility(View.GONE);
        dialog.findViewById(AppResources.ViewIds.tv_no_more).setVisibility(View.GONE);

        dialog.findViewById(AppResources.ViewIds.iv_top_center).setVisibility(View.VISIBLE);
        TextView titleTV = (TextView)dialog.findViewById(AppResources.ViewIds.title);
        // The title joins two string resources, with the second part colored over its whole
        // length. SPAN_INCLUSIVE_INCLUSIVE also colors text later inserted at either end of that
        // span.
        SpannableStringBuilder title = new SpannableStringBuilder(PushRegistrar.getInstance().getContext().getString(AppResources.StringIds.longmoment_guide_title1));
        SpannableString spannableString = new SpannableString(
                PushRegistrar.getInstance().getContext().getString(AppResources.StringIds.longmoment_guide_title2));

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                PushRegistrar.getInstance().getContext().getResources().getColor(AppResources.Color2.moment_comment_tab)
        );
        spannableString.setSpan(colorSpan , 0 , spannableString.length() ,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        title.append(spannableString);
        titleTV.setText(title);
        // Fake bold thickens the drawn title text without switching to a bold typeface.
        titleTV.getPaint().setFakeBoldText(true);
        ((TextView) dialog.findViewById(AppResources.ViewIds.content)).setText(
                PushRegistrar.getInstance().getContext().getString(AppResources.StringIds.longmoment_guide));
        ((TextView) dialog.findViewById(AppResources.ViewIds.tv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * Bottom sheet with one row per map entry (in map order); the tapped row's key goes to the
     * listener. See BottomDialogHelper.showChoiceDialog.
     */
    public static BottomDialog showBottomDialog(Context context, java.util.LinkedHashMap<Integer, CharSequence> choices,
                                                BottomDialog.ItemClickListener listener) {
        return BottomDialogHelper.showChoiceDialog(context, choices, listener);
    }

    /**
     * Same as showBottomDialog.
     */
    public static BottomDialog a(Context context, java.util.LinkedHashMap<Integer, CharSequence> choices,
                                 BottomDialog.ItemClickListener listener) {
        return showBottomDialog(context, choices, listener);
    }

    /**
     * Same as showListDialog.
     */
    public static CommonDialog createListDialog(Context context, CharSequence title,
                                                AdapterView.OnItemClickListener listener, ListAdapter adapter, boolean showClose) {
        return showListDialog(context, title, listener, adapter, showClose);
    }

    /**
     * Two-button dialog: the left (negative) and right (positive) texts are given in screen order.
     * Each button closes the dialog and then tells the listener which one was tapped.
     */
    public static CommonDialog showConfirmDialog(Context context, String title, CharSequence message,
                                                 CharSequence negativeText, CharSequence positiveText,
                                                 DialogInterface.OnClickListener listener) {
        // showNormalDialog takes positive before negative, so the two texts change places here.
        // For example, negativeText "Cancel" and positiveText "OK" put Cancel on the negative
        // action and OK on the positive one.
        return showNormalDialog(context, title, message, positiveText, negativeText, listener);
    }

    /**
     * Same as showCustomDialog: a custom view above the message, left and right buttons that do not
     * close the dialog themselves.
     */
    public static CommonDialog showCustomViewDialog(Context context, View customView, String message,
                                                    String leftAction, String rightAction,
                                                    DialogInterface.OnClickListener listener) {
        return showCustomDialog(context, customView, message, leftAction, rightAction, listener);
    }

    /**
     * Same as showCustomViewDialog.
     */
    public static CommonDialog showDialog(Context context, View customView, String message,
                                          String leftAction, String rightAction,
                                          DialogInterface.OnClickListener listener) {
        return showCustomDialog(context, customView, message, leftAction, rightAction, listener);
    }

    /**
     * Same as showConfirmDialog: left (negative) and right (positive) texts in screen order.
     */
    public static CommonDialog show(Context context, String title, CharSequence message,
                                    CharSequence negativeText, CharSequence positiveText,
                                    DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, title, message, negativeText, positiveText, listener);
    }
}
