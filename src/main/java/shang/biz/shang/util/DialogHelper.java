/*
 * Wraps Android alert dialogs for the app. An instance keeps one lazily built confirm/cancel
 * AlertDialog and reshows it instead of stacking copies. The static helpers build and show a fresh
 * dialog on every call, with fixed or caller-given button texts. Two helpers use the
 * support-library AlertDialog and the rest use the platform one.
 */
package shang.biz.shang.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import shang.biz.shang.R;

public class DialogHelper extends Dialog {

	/**
	 * Built on the first EnsureAndCancelDialog call and reused afterwards, so the title, message
	 * and handlers passed on later calls are ignored.
	 */
	AlertDialog mDialog;
	Context mAct;

	public DialogHelper(Context context, int theme) {
		super(context, theme);
		this.mAct = context;
	}

	public DialogHelper(Context context) {
		super(context);
		this.mAct = context;
	}

	public void EnsureAndCancelDialog(String title, String msg, DialogInterface.OnClickListener confirmHandler, DialogInterface.OnClickListener cancelHandler) {
		// The first call builds a non-cancelable dialog, so back presses and outside taps can't
		// dismiss it. Later calls only reshow it when it is hidden, so repeated calls never stack
		// dialogs.
		if(mDialog==null){
			mDialog = new AlertDialog.Builder(mAct).setTitle(title).setMessage(msg).setPositiveButton(R.string.dialog_confirm, confirmHandler).setCancelable(false).setNegativeButton(R.string.dialog_cancel, cancelHandler).create();
			mDialog.show();
		}else if(!mDialog.isShowing()){
			mDialog.show();
		}
	}

	// 确认弹出框
	public static void alertDialog(Context act, String title, String msg, DialogInterface.OnClickListener confirmHandler) {
		// Single-button dialog with a literal confirm label; it has no negative button and stays
		// cancelable.
		new android.support.v7.app.AlertDialog.Builder(act).setTitle(title).setMessage(msg).setPositiveButton("确认", confirmHandler).create().show();
	}

	// 弹出框
	public static void btnTxtDialog(String txtYes, String txtNo, Context act, String title, String msg, DialogInterface.OnClickListener confirmHandler, DialogInterface.OnClickListener cancelHandler) {
		new android.support.v7.app.AlertDialog.Builder(act).setTitle(title).setMessage(msg).setPositiveButton(txtYes, confirmHandler).setNegativeButton(txtNo, cancelHandler).create().show();
	}
	
	// 弹出框
	public static void saveOrCancelDialog(String txtYes, String txtNo, Context act, String title, String msg, DialogInterface.OnClickListener confirmHandler, DialogInterface.OnClickListener cancelHandler) {
		new AlertDialog.Builder(act).setTitle(title).setMessage(msg).setPositiveButton(txtYes, confirmHandler).setNegativeButton(txtNo, cancelHandler).create().show();
	}


	/**
	 * Takes string resource ids for title and message; the String overload below is otherwise
	 * identical, and unlike the instance method both stay cancelable.
	 */
	public static void EnsureAndCancelDialog(Context act, int title, int msg, DialogInterface.OnClickListener confirmHandler, DialogInterface.OnClickListener cancelHandler) {
		new AlertDialog.Builder(act).setTitle(title).setMessage(msg).setPositiveButton(R.string.dialog_confirm, confirmHandler).setNegativeButton(R.string.dialog_cancel, cancelHandler).create().show();
	}

	public static void EnsureAndCancelDialog(Context act, String title, String msg, DialogInterface.OnClickListener confirmHandler, DialogInterface.OnClickListener cancelHandler) {
		new AlertDialog.Builder(act).setTitle(title).setMessage(msg).setPositiveButton(R.string.dialog_confirm, confirmHandler).setNegativeButton(R.string.dialog_cancel, cancelHandler).create().show();
	}
	
	public static void EnsureDialog(Context act, String title, String msg, DialogInterface.OnClickListener confirmHandler, DialogInterface.OnClickListener cancelHandler) {
		// Uses the confirm_alone label with a literal cancel text and is not cancelable, so the
		// user must tap a button to close it.
		new AlertDialog.Builder(act).setTitle(title).setMessage(msg).setPositiveButton(R.string.dialog_confirm_alone, confirmHandler).setNegativeButton("取消", cancelHandler).setCancelable(false).create().show();
	}
	
}
