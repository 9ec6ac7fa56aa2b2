/*
 * Shows a title-less dialog with a message and two buttons. Each button first dismisses the dialog
 * and then calls the matching method on the stored listener, if one is set. The window background
 * is made transparent so only the layout's own drawing shows.
 */
package com.cytaria.jk.alarm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.cytaria.jk.alarm.R;

/** 权限提醒：取消（cancel）或去开启（open）。Java get/set 让 openListen 与 setOpenListen 两种写法都能用。 */
public class CancelReminderDialog extends Dialog {

    public interface Linsten {
        void cancel();

        void open();
    }

    private Linsten openListen;

    public CancelReminderDialog(Context context, String message) {
        super(context);
        // Removing the title has to come before setContentView, which Android enforces at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_reminder);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (openListen != null) openListen.cancel();
        });
        findViewById(R.id.tv_open).setOnClickListener(v -> {
            dismiss();
            if (openListen != null) openListen.open();
        });
    }

    public Linsten getOpenListen() {
        return openListen;
    }

    public void setOpenListen(Linsten openListen) {
        this.openListen = openListen;
    }
}
