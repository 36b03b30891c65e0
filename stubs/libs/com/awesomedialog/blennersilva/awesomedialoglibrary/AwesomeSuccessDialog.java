// Stand-in for the AwesomeDialog library (com.awesomedialog.blennersilva.awesomedialoglibrary), which no registry
// here serves. A plain Dialog built in code: a coloured circle with an icon, a title, a message and up to two
// buttons; a button shows once its text is set, and a click dismisses the dialog and runs its Closure.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Builds its whole view tree in the constructor, so every setter only edits views that already
 * exist and returns this for chaining: 16 dp of padding scaled by screen density (80 dp square
 * icon), the negative button left of the positive one, and the tint of setDialogIconAndColor
 * applied over the circle of setColoredCircle. A button whose click was never set neither
 * dismisses the dialog nor runs anything.
 */
public class AwesomeSuccessDialog {

    private final Context context;
    private final Dialog dialog;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final Button positiveButton;
    private final Button negativeButton;

    public AwesomeSuccessDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);

        icon = new ImageView(context);
        icon.setPadding(padding, padding, padding, padding);
        layout.addView(icon, new LinearLayout.LayoutParams(padding * 5, padding * 5));

        title = new TextView(context);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(18);
        layout.addView(title);

        message = new TextView(context);
        layout.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        buttons.addView(negativeButton);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(positiveButton);
        layout.addView(buttons);

        dialog.setContentView(layout);
    }

    public AwesomeSuccessDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public AwesomeSuccessDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public AwesomeSuccessDialog setColoredCircle(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, colorRes));
        icon.setBackground(circle);
        return this;
    }

    public AwesomeSuccessDialog setDialogIconAndColor(int drawableRes, int colorRes) {
        icon.setImageResource(drawableRes);
        icon.setColorFilter(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public AwesomeSuccessDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeSuccessDialog setNegativeButtonText(String text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(int colorRes) {
        positiveButton.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure closure) {
        setClick(positiveButton, closure);
        return this;
    }

    public AwesomeSuccessDialog setNegativeButtonClick(Closure closure) {
        setClick(negativeButton, closure);
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    private void setClick(Button button, final Closure closure) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                closure.exec();
            }
        });
    }
}
