package customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the tutorial animations. It shows the first frame of the drawable, scaled.
 */
public class GifImageView extends AppCompatImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the drawable resource with its width and height multiplied by scale. A drawable that
     * is not a bitmap (a shape, for instance) is shown at its own size.
     */
    public void setGifImageResourceAndScale(int drawableResId, float scale) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableResId);
        if (bitmap == null) {
            setImageResource(drawableResId);
            return;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
