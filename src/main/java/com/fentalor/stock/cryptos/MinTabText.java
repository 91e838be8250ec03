package com.fentalor.stock.cryptos;

import android.content.Context;
import android.util.AttributeSet;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** The minute-K tab label of the crypto chart tabs: one line, centred. */
public class MinTabText extends AppCompatTextView {
    public MinTabText(Context context) {
        this(context, null);
    }

    public MinTabText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setGravity(android.view.Gravity.CENTER);
    }
}
