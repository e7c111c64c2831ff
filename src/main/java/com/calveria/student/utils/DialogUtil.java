/*
 * Builds MaterialDialog instances for notices, yes/no queries, spinner and percent progress, text
 * input, custom layouts and icon hint dialogs. Methods ending in show() display the dialog at
 * once, while those ending in build() return a hidden dialog that the caller must show() later.
 * Most button handling goes through onAny, so one SingleButtonCallback receives every button press
 * and must check the DialogAction it is given; rechkResultDialog is the exception and uses
 * onPositive. setSystemAlert, keepDialogOpen and closeDialog do not build dialogs; they change the
 * window type or the private showing flag of an existing dialog.
 */
package com.calveria.student.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calveria.student.R;

import java.lang.reflect.Field;

public class DialogUtil {
    /**
     * Only a confirm button is added, so the onAny callback fires only for that button.
     */
    public static MaterialDialog noticeDialog(Context context, int titleID, int contentTxt, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(titleID)
                .content(contentTxt)
                .positiveText(R.string.confirm)
                .onAny(callback)
                .show();
    }

    /**
     * Same as the resource-id overload, but the body text is passed as a String.
     */
    public static MaterialDialog noticeDialog(Context context, int titleID, String content, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(titleID)
                .content(content)
                .positiveText(R.string.confirm)
                .onAny(callback)
                .show();
    }


    /**
     * progress(true, 0) makes an indeterminate spinner with no buttons, so the caller must dismiss
     * the returned dialog when the work ends.
     */
    public static MaterialDialog progressDialog(Context context, int titleID, int contentTxt) {
        return new MaterialDialog.Builder(context)
                .title(titleID)
                .content(contentTxt)
                .progress(true, 0)
                .show();
    }

    /**
     * Same spinner without a title.
     */
    public static MaterialDialog progressDialog(Context context, int contentTxt) {
        return new MaterialDialog.Builder(context)
                .content(contentTxt)
                .progress(true, 0)
                .show();
    }

    /**
     * build() rather than show(), so nothing appears until the caller calls show() on the result.
     */
    public static MaterialDialog progressDialog(Context context, String content) {
        return new MaterialDialog.Builder(context)
                .content(content)
                .progress(true, 0)
                .build();
    }

    /**
     * Built without showing it, because the window type has to be changed before the window is
     * added to the screen.
     */
    public static MaterialDialog progressSysAlertDialog(Context context, String s) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(s)
                .progress(true, 0)
                .build();
        // Must come before show(): once the window has been added, changing its type no longer
        // moves it into the system-alert layer.
        setSystemAlert(dialog);
        return dialog;
    }

    /**
     * 设置dialog为系统alert，dialog不能依附于Activity
     * 需要加权限：android.permission.SYSTEM_ALERT_WINDOW
     */
    public static void setSystemAlert(Dialog dialog) {
        // The attributes are read, changed and written back, so only the type changes and the
        // dialog's other window settings stay as they were.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * A determinate bar with a maximum of 100 and the min/max label turned on. The format prints
     * the current value and then the maximum, so setProgress(37) shows "37/100".
     */
    public static MaterialDialog downloadProgressDialog(Context context, int titleTxt, int contentTxt) {
        return new MaterialDialog.Builder(context)
                .title(titleTxt)
                .content(contentTxt)
                .progress(false, 100, true)
                .progressNumberFormat("%1d/%2d")
                .show();
    }

    /**
     * autoDismiss(false) keeps the dialog open when either button is pressed. The single callback
     * handles both confirm and cancel and must call dismiss() itself, which lets a download keep
     * showing progress after a click.
     */
    public static MaterialDialog downloadProgressDialog(Context context, int titleTxt, String content, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(titleTxt)
                .content(content)
                .progress(false, 100, true)
                .progressNumberFormat("%1d/%2d")
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .autoDismiss(false)
                .onAny(callback)
                .show();
    }

    /**
     * The true flag wraps the inflated layout in a scroll view, so tall layouts can scroll inside
     * the dialog.
     */
    public static MaterialDialog customDialog(Context context, int layoutResID) {
        return new MaterialDialog.Builder(context)
                .customView(layoutResID, true)
                .show();
    }

    /**
     * Returned unshown, with a String title instead of a resource id.
     */
    public static MaterialDialog customDialogWithTitleNotShow(Context context, int layoutResID, String title) {
        return new MaterialDialog.Builder(context)
                .customView(layoutResID, true)
                .title(title)
                .build();
    }

    /**
     * Only a confirm button is added, so confirmCallback fires only for it.
     */
    public static MaterialDialog customDialog(Context context, int layoutResID, int titleID, MaterialDialog.SingleButtonCallback confirmCallback) {
        return new MaterialDialog.Builder(context)
                .customView(layoutResID, true)
                .title(titleID)
                .positiveText(R.string.confirm)
                .onAny(confirmCallback)
                .show();
    }

    /**
     * Only a cancel button and no callback. Pressing it just closes the dialog, because
     * autoDismiss is left at its default. The dialog is returned unshown.
     */
    public static MaterialDialog customDialog(Context context, int layoutResID, int titleID) {
        return new MaterialDialog.Builder(context)
                .customView(layoutResID, true)
                .title(titleID)
                .negativeText(R.string.cancel)
                .build();
    }

    /****
     * 结果复核时的提示框
     */
    public static MaterialDialog rechkResultDialog(Context context, int layoutResID, int titleID, MaterialDialog.SingleButtonCallback confirmCallback) {
        // onPositive means confirmCallback runs only for the literal-labelled confirm button.
        // Cancel just closes the dialog through the default autoDismiss.
        return new MaterialDialog.Builder(context)
                .customView(layoutResID, true)
                .title(titleID)
                .negativeText(R.string.cancel)
                .positiveText("确认复核")
                .onPositive(confirmCallback)
                .build();
    }

    /**
     * 询问是否确定
     */
    public static MaterialDialog queryDialog(Context context, int titleID, int contentTxt, MaterialDialog.SingleButtonCallback callback) {
        // Both confirm and cancel go to the same callback, so it must branch on the DialogAction
        // it receives.
        return new MaterialDialog.Builder(context)
                .title(titleID)
                .content(contentTxt)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onAny(callback)
                .show();
    }

    public static MaterialDialog queryDialog(Context context, int titleID, String content, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(titleID)
                .content(content)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onAny(callback)
                .show();
    }

    /**
     * 询问是否确定
     */
    public static MaterialDialog justQueryDialog(Context context, int titleID, int contentTxt, MaterialDialog.SingleButtonCallback callback) {
        // Despite the name, this has only a confirm button, so it is the same dialog as
        // noticeDialog.
        return new MaterialDialog.Builder(context)
                .title(titleID)
                .content(contentTxt)
                .positiveText(R.string.confirm)
                .onAny(callback)
                .show();
    }

    public static MaterialDialog justQueryDialog(Context context, int titleID, String content, MaterialDialog.SingleButtonCallback callback) {

        return new MaterialDialog.Builder(context)
                .title(titleID)
                .content(content)
                .positiveText(R.string.confirm)
                .onAny(callback)
                .show();
    }

    /**
     * 输入文本
     *
     * @param hintID          input hint
     * @param prefillID       预填充文本
     * @param inputType       输入类型
     * @param inputCallback   获得输入的文本
     * @param submitCallback  确认按钮
     */
    public static MaterialDialog inputDialog(Context context, int titleID, int hintID, int prefillID, int inputType, MaterialDialog.InputCallback inputCallback, MaterialDialog.SingleButtonCallback submitCallback) {
        // The true argument allows empty input, so confirm stays enabled on a blank field and
        // inputCallback can receive an empty string. submitCallback is also given every button
        // press, including cancel.
        return new MaterialDialog.Builder(context)
                .title(titleID)
                .input(hintID, prefillID, true, inputCallback)
                .inputType(inputType)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onAny(submitCallback)
                .show();
    }

    /**
     * 输入文本
     * @param inputType       输入类型
     * @param inputCallback   获得输入的文本
     * @param submitCallback  确认按钮
     */
    public static MaterialDialog inputDialog(Context context, int titleID, int inputType, MaterialDialog.InputCallback inputCallback, MaterialDialog.SingleButtonCallback submitCallback) {
        // Passing null for hint and prefill gives an empty field with no hint text.
        return new MaterialDialog.Builder(context)
                .title(titleID)
                .input(null, null, true, inputCallback)
                .inputType(inputType)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onAny(submitCallback)
                .show();
    }


    /**
     * Sets the private mShowing flag to false, so a later dismiss() treats the dialog as already
     * hidden and leaves it on screen. Pair it with closeDialog before the dialog is meant to
     * close. The field is the one declared on android.app.Dialog. Any exception is only printed
     * and leaves the dialog as it was.
     */
    public static void keepDialogOpen(AlertDialog dialog) {
        try {
            // The field is looked up on Dialog.class and not on dialog.getClass(), because
            // getDeclaredField does not search superclasses and mShowing is declared on Dialog.
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true); //必须设置，否则修改无效
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets mShowing back to true, so the next dismiss() really closes a dialog that keepDialogOpen
     * had left open. Call it right before that dismiss().
     */
    public static void closeDialog(AlertDialog dialog) {
        try {
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true); //必须设置，否则修改无效
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对号
     */
    public static MaterialDialog correctDialog(Context context, int msgID) {
        // Inflated with no parent, so layout params on the root of dialog_show_hint are ignored.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_show_hint, null);
        // The same layout is used for both the success and the error hints; only the icon set
        // below and the message differ.
        ImageView imageView = contentView.findViewById(R.id.dialog_hint_img);
        imageView.setImageResource(R.drawable.ic_show_msg_correct);
        ((TextView) contentView.findViewById(R.id.dialog_hint_msg)).setText(msgID);
        // false means no scroll wrapper, because the view is already inflated and sized by the
        // dialog_show_hint layout.
        return new MaterialDialog.Builder(context)
                .title(R.string.hint)
                .customView(contentView, false)
                .positiveText(R.string.confirm)
                .show();
    }

    /**
     * 对号
     */
    public static MaterialDialog correctDialog(Context context, String hint) {
        // The String overload calls setText(CharSequence), while the int overload above resolves a
        // string resource.
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_show_hint, null);
        ImageView imageView = contentView.findViewById(R.id.dialog_hint_img);
        imageView.setImageResource(R.drawable.ic_show_msg_correct);
        ((TextView) contentView.findViewById(R.id.dialog_hint_msg)).setText(hint);
        return new MaterialDialog.Builder(context)
                .title(R.string.hint)
                .customView(contentView, false)
                .positiveText(R.string.confirm)
                .show();
    }

    /**
     * 错号
     */
    public static MaterialDialog errorDialog(Context context, int msgID) {
        // Same as correctDialog but with the error icon.
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_show_hint, null);
        ImageView imageView = contentView.findViewById(R.id.dialog_hint_img);
        // The only difference from correctDialog is the drawable.
        imageView.setImageResource(R.drawable.ic_show_msg_error);
        ((TextView) contentView.findViewById(R.id.dialog_hint_msg)).setText(msgID);
        return new MaterialDialog.Builder(context)
                .title(R.string.hint)
                .customView(contentView, false)
                .positiveText(R.string.confirm)
                .show();
    }

    /**
     * 错号
     */
    public static MaterialDialog errorDialog(Context context, String hint) {
        // Same as the resource-id error dialog, with the message given as text.
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_show_hint, null);
        ImageView imageView = contentView.findViewById(R.id.dialog_hint_img);
        imageView.setImageResource(R.drawable.ic_show_msg_error);
        ((TextView) contentView.findViewById(R.id.dialog_hint_msg)).setText(hint);
        return new MaterialDialog.Builder(context)
                .title(R.string.hint)
                .customView(contentView, false)
                .positiveText(R.string.confirm)
                .show();
    }
}
