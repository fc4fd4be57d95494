// Replacement for SimpleArcLoader's SimpleArcDialog: a loading dialog with the spinner and the
// text of its ArcConfiguration. Back does not cancel it.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleArcDialog extends Dialog {

    public SimpleArcDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new SimpleArcLoader(getContext(), configuration));
        TextView textView = new TextView(getContext());
        textView.setText(configuration.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, configuration.textSize);
        textView.setTextColor(configuration.textColor);
        layout.addView(textView);
        setContentView(layout);
    }
}
