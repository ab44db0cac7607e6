package customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for regular body text. It keeps the theme's typeface (the app ships no font files).
 */
public class TextViewMovistarRegular extends AppCompatTextView {

    public TextViewMovistarRegular(Context context) {
        super(context);
    }

    public TextViewMovistarRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
