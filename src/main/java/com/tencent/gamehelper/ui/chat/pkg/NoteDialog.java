/*
 * Shows a confirmation dialog for a package exchange note and reports the user's choice to a
 * listener. The caller passes the listener, role id, position and note name through setParams
 * before the dialog is shown. onCreateDialog fills the note text from an HTML string resource. The
 * positive button hands the role id and position to the listener and closes the dialog; the close
 * button only dismisses it.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;

public class NoteDialog
	extends DialogFragment
	implements View.OnClickListener
{
	private String noteName;
	private int position;
	private long roleId;
	private OnNoteConfirmListener mListener;
	
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateDialog; both the theme
	 * wrapper and the inflater depend on it.
	 */
	private Activity mActivity;
	
	public void setParams(OnNoteConfirmListener listener, long roleId, int position, String noteName)
	{
		this.mListener = listener;
		this.roleId = roleId;
		this.position = position;
		this.noteName = noteName;
		// Kept with the listener when the activity is recreated (a rotation), which sets none.
		setRetainInstance(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, AppResources.StyleRes.AppBaseTheme));
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(AppResources.LayoutRes.dialog_pkg_exchange_note, null);
		builder.setView(view);
		view.findViewById(AppResources.IdRes.positive_button).setOnClickListener(this);
		view.findViewById(AppResources.IdRes.pkg_close).setOnClickListener(this);
		TextView noteText = (TextView) view.findViewById(AppResources.IdRes.note_text);
		String gameName = GameNameUtils.getGameName(AccountMgr.getInstance().getCurrentGameId());
		// The resource's placeholders take the arguments in this order: note name, game name,
		// position, then the game name again. Html.fromHtml renders any markup in the resource.
		noteText.setText(Html.fromHtml(getResources().getString(AppResources.StringRes.pkg_exchange_note_dialog, noteName, gameName, position, gameName)));
		// Create the AlertDialog object and return it
		return builder.create();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == AppResources.IdRes.positive_button)
		{
			// mListener must have been set through setParams before the positive button is
			// clicked, because it is called here without a null check.
			mListener.onConfirm(NoteDialog.this, roleId, position);
			this.dismiss();
		}
		else if (id == AppResources.IdRes.pkg_close)
		{
			this.dismiss();
		}
	}

	public interface OnNoteConfirmListener
	{
		public void onConfirm(DialogFragment dialog, long roleId, int position);
	}
}
