/*
 * Text view that reapplies the icomoon font from the app's assets after every setText call,
 * including any call the superclass constructor makes.
 */
package loginto.sajjadyosefi.ir.classes.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class IcomoonTextView extends AppCompatTextView {

    public IcomoonTextView(Context context) {
        super(context);
    }

    public IcomoonTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IcomoonTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        super.setText(text, type);
        // The font is set after the text, and a new Typeface is created from the asset on each
        // call.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/icomoon.ttf"));
    }
}
