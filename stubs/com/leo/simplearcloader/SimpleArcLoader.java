// Replacement for SimpleArcLoader's spinner (com.leo.simplearcloader is not served on Maven
// Central): the platform's indeterminate spinner, kept apart from its border by the arc margin.
package com.leo.simplearcloader;

import android.content.Context;
import android.widget.ProgressBar;

public class SimpleArcLoader extends ProgressBar {

    public enum STYLE {
        COMPLETE_ARC
    }

    public SimpleArcLoader(Context context, ArcConfiguration configuration) {
        super(context);
        setIndeterminate(true);
        int margin = Math.round(configuration.arcMargin * context.getResources().getDisplayMetrics().density);
        setPadding(margin, margin, margin, margin);
    }
}
