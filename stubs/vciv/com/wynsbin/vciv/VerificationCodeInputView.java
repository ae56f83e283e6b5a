// Stand-in for VerificationCodeInputView (com.wynsbin:vciv), not served: only the members the app calls.
package com.wynsbin.vciv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six digit boxes over one hidden number field that takes the typing. Every change calls
 * onInput(); the sixth digit calls onComplete(code).
 */
public class VerificationCodeInputView extends FrameLayout {
    /**
     * The box count is fixed at six here, while the library reads the count and the look of the
     * boxes from XML attributes, which this stub only passes on to FrameLayout.
     */
    private static final int DIGITS = 6;

    public interface OnInputListener {
        void onComplete(String code);

        void onInput();
    }

    private final TextView[] boxes = new TextView[DIGITS];
    private final EditText editText;
    private OnInputListener onInputListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < DIGITS; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(0xFF333333);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke(Math.max(1, (int) density), 0xFFCCCCCC);
            bg.setCornerRadius(4 * density);
            box.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), 1f);
            int gap = (int) (4 * density);
            lp.setMargins(gap, 0, gap, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackground(null);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < DIGITS; i++) {
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                if (onInputListener != null) {
                    onInputListener.onInput();
                    if (code.length() == DIGITS) {
                        onInputListener.onComplete(code);
                    }
                }
            }
        });
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnInputListener(OnInputListener listener) {
        onInputListener = listener;
    }

    /** Empties the boxes for a new code. */
    public void clearCode() {
        editText.setText("");
    }
}
