// Stand-in for the dialog library's warning dialog (not served by any registry here): a plain
// Dialog with a coloured circle holding the icon, a title, a message and, when a text or a click
// callback is set, one button that closes the dialog and then runs the callback.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeWarningDialog {
    private final Context context;
    private final Dialog dialog;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final Button button;
    private Closure onClick;

    public AwesomeWarningDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(32, 32, 32, 32);
        icon = new ImageView(context);
        icon.setPadding(24, 24, 24, 24);
        title = new TextView(context);
        title.setTextSize(20);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClick != null) {
                    onClick.exec();
                }
            }
        });
        root.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(title);
        root.addView(message);
        root.addView(button);
        dialog.setContentView(root);
    }

    private int color(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    public AwesomeWarningDialog setTitle(String value) {
        title.setText(value);
        return this;
    }

    public AwesomeWarningDialog setMessage(String value) {
        message.setText(value);
        return this;
    }

    public AwesomeWarningDialog setColoredCircle(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color(colorRes));
        icon.setBackground(circle);
        return this;
    }

    public AwesomeWarningDialog setDialogIconAndColor(int drawableRes, int colorRes) {
        icon.setImageResource(drawableRes);
        icon.setColorFilter(color(colorRes), PorterDuff.Mode.SRC_IN);
        return this;
    }

    public AwesomeWarningDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AwesomeWarningDialog setButtonBackgroundColor(int colorRes) {
        button.setBackgroundColor(color(colorRes));
        return this;
    }

    public AwesomeWarningDialog setButtonText(String text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeWarningDialog setButtonTextColor(int colorRes) {
        button.setTextColor(color(colorRes));
        return this;
    }

    public AwesomeWarningDialog setWarningButtonClick(Closure closure) {
        onClick = closure;
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    public void hide() {
        dialog.hide();
    }
}
