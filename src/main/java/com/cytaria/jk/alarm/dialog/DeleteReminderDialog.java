/*
 * Shows a title-less confirmation dialog with a message. Cancel only dismisses it. The confirm
 * button dismisses it and then calls onClick on the stored listener, if one is set.
 */
package com.cytaria.jk.alarm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.cytaria.jk.alarm.R;

/** 删除确认：确定时回调 onClick。Java get/set 让 suListen 与 setSuListen 两种写法都能用。 */
public class DeleteReminderDialog extends Dialog {

    public interface Linsten {
        void onClick();
    }

    private Linsten suListen;

    public DeleteReminderDialog(Context context, String message) {
        super(context);
        // Removing the title has to come before setContentView, which Android enforces at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_reminder);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        // Cancel calls no listener, so callers are not told when the user backs out.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            if (suListen != null) suListen.onClick();
        });
    }

    public Linsten getSuListen() {
        return suListen;
    }

    public void setSuListen(Linsten suListen) {
        this.suListen = suListen;
    }
}
