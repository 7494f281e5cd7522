package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evdetor.andorid.eyingxiao.R;

/**
 * Modal "加载中" spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.WinDialog);
        setContentView(R.layout.loadingdialog);
        setCanceledOnTouchOutside(false);
    }
}
