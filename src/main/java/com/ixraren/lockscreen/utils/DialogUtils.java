/*
 * Builds the app's dialogs by inflating a layout and handing the view to one shared helper that
 * creates and shows the dialog.
 */
package com.ixraren.lockscreen.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.ixraren.lockscreen.R;
import com.ixraren.lockscreen.adapter.ShareGridAdapter;

/**
 * Each method shows its dialog and returns it, so the caller can dismiss it.
 */
public class DialogUtils {

	public static Dialog showLoadingDialog(Context context) {
		// Not cancelable, so back or a touch outside can't close it; only the caller's dismiss on
		// the returned dialog does.
		return show(context, LayoutInflater.from(context).inflate(R.layout.dialog_loading, null), false);
	}

	public static Dialog showSimpleDialog(Context context, String message, String ok, String cancel,
			OnClickListener okListener, OnClickListener cancelListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null);
		((TextView) view.findViewById(R.id.content)).setText(message);
		TextView okBtn = (TextView) view.findViewById(R.id.ok);
		okBtn.setText(ok);
		// The listeners go straight onto the views of the inflated layout, so a click leaves the
		// dialog open unless the listener itself dismisses it.
		okBtn.setOnClickListener(okListener);
		TextView cancelBtn = (TextView) view.findViewById(R.id.cancel);
		cancelBtn.setText(cancel);
		cancelBtn.setOnClickListener(cancelListener);
		return show(context, view, true);
	}

	public static Dialog showShareDialog(Context context, OnItemClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
		GridView grid = (GridView) view.findViewById(R.id.grid);
		// The adapter is created here with no arguments, and the caller's listener gets the grid
		// item's position on each click.
		grid.setAdapter(new ShareGridAdapter());
		grid.setOnItemClickListener(listener);
		return show(context, view, true);
	}

	private static Dialog show(Context context, View view, boolean cancelable) {
		// The inflated layout is the whole content, so the builder adds no title or buttons of its
		// own.
		AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create();
		dialog.show();
		return dialog;
	}
}
