package customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Radio button with the theme's regular typeface (the app ships no font files). The dialogs create
 * it in code and add it to a RadioGroup.
 */
public class RadioButtonMovistarRegular extends AppCompatRadioButton {

    public RadioButtonMovistarRegular(Context context) {
        super(context);
    }

    public RadioButtonMovistarRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
