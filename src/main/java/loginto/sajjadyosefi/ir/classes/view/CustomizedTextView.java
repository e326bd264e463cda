/*
 * Text view that, whenever text is set, runs it through utility.EnglishNumbersToArabicNumber if
 * the default locale's language is "fa", then applies the IRANSansMobile font from assets. Every
 * branch ends in super.setText, so the branches differ only in the text they pass on.
 */
package loginto.sajjadyosefi.ir.classes.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

import loginto.sajjadyosefi.ir.classes.utility.utility;

public class CustomizedTextView extends AppCompatTextView

{

    /**
     * Set by each constructor. If the superclass constructor calls setText, that call runs before
     * this field is assigned, which is why setText checks it for null.
     */
    Context context;

    public CustomizedTextView(Context context)
    {
        super(context);
        this.context = context;
    }

    public CustomizedTextView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public CustomizedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {

        if (text != null)
        {
            if (context != null)
            {
                if (Locale.getDefault().getLanguage().equals("fa"))
                {


                    // toString() turns any styled text into a plain String before the conversion,
                    // so spans are not kept in the "fa" case.
                    text = utility.EnglishNumbersToArabicNumber(text.toString());
                    super.setText(text, type);
                }
                else
                {
                    super.setText(text, type);
                }
            }
            else
            {
                super.setText(text, type);
            }

        }
        else
        {
            super.setText(text, type);
        }

        // Uses getContext() rather than the field, so it also works during superclass
        // construction. A new Typeface is loaded from the asset on every call, including calls
        // with null text.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansMobile.ttf"));
    }
}
