package customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button with the theme's regular typeface (the app ships no font files).
 */
public class ButtonMovistarRegularPlainStyle extends AppCompatButton {

    public ButtonMovistarRegularPlainStyle(Context context) {
        super(context);
    }

    public ButtonMovistarRegularPlainStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
