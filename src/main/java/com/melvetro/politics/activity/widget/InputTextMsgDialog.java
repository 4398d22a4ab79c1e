/*
 * A dialog on AppCompatDialog whose show and dismiss pass straight to the superclass and are
 * final, so subclasses cannot change them; the protected constructor limits creation to subclasses
 * and this package.
 */
package com.melvetro.politics.activity.widget;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * 輸入面板
 */
public class InputTextMsgDialog extends AppCompatDialog {

    protected InputTextMsgDialog(Context context) {
        super(context);
    }


    public interface OnTextSendListener {
    }


    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {

    }


    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }


}
