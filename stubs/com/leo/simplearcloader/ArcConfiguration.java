// Replacement for SimpleArcLoader's ArcConfiguration: what SimpleArcDialog shows.
package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Color;

public class ArcConfiguration {
    String text = "";
    int textSize = 14;
    int textColor = Color.BLACK;
    int arcMargin;

    public ArcConfiguration(Context context) {
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE loaderStyle) {
        // COMPLETE_ARC is the only style, and SimpleArcLoader always draws it.
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setArcMargin(int arcMargin) {
        this.arcMargin = arcMargin;
    }
}
