/*
 * initHelper builds the keyboard once as a PopupWindow of LinearLayout rows. It then ties the
 * field's touch, focus and detach events to showing and dismissing that popup. Keys edit the
 * field's Editable directly at its selection. A letter key types whatever label it shows, so the
 * case key works only by relabelling the letter keys. initHelper must run before anything else,
 * since editText and popupWindow are set there and every handler uses them. show hides the system
 * input method each time before the popup appears.
 */
package cn.tellazo.sf.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own keyboard for a password field, so the password never goes through the system or
 * a third-party input method. It has digits and letters (passwords are 6-16 of those), a case
 * key, delete and done, and shows at the bottom of the screen while the field has focus.
 */
public class SafeKeyBoardHelper {
    /**
     * Each string is one row with one key per character; the longest row has ten keys, which
     * matches the weight sum of ten in newRow.
     */
    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

    private final Activity activity;
    /**
     * Filled by createKeyboard with the 26 letter keys only, so that the case key relabels letters
     * and leaves digits alone.
     */
    private final List<TextView> letterKeys = new ArrayList<>();
    private EditText editText;
    private PopupWindow popupWindow;
    /**
     * Starts false, matching the lowercase labels in ROWS.
     */
    private boolean upperCase;

    public SafeKeyBoardHelper(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initHelper(final EditText editText) {
        this.editText = editText;
        // setShowSoftInputOnFocus exists only from Lollipop; on older systems only the
        // hideSoftInputFromWindow call in show keeps the system keyboard away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        }
        popupWindow = new PopupWindow(createKeyboard(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The touch shows the popup again when the field already has focus, where no focus change
        // would fire.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    show();
                }
                // The field still handles the touch, to take focus and place the cursor.
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    show();
                } else {
                    popupWindow.dismiss();
                }
            }
        });
        // Dismissing on detach keeps the popup from staying on screen after the field's window is
        // gone.
        editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void show() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // showAtLocation needs an attached window, so the popup does not show until the field has
        // a window token, and isShowing prevents a second show.
        if (!popupWindow.isShowing() && editText.getWindowToken() != null) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private View createKeyboard() {
        LinearLayout keyboard = new LinearLayout(activity);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.rgb(0xD2, 0xD5, 0xDB));
        int gap = dp(3);
        keyboard.setPadding(gap, gap, gap, gap);
        for (String row : ROWS) {
            LinearLayout line = newRow(keyboard);
            for (int i = 0; i < row.length(); i++) {
                final TextView key = newKey(line, String.valueOf(row.charAt(i)), 1);
                if (Character.isLetter(row.charAt(i))) {
                    letterKeys.add(key);
                }
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Editable text = editText.getText();
                        // The selection can be reversed, hence min and max; with no selection both
                        // ends are -1, and the character goes at the end, so "abc" plus d gives
                        // "abcd".
                        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
                        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
                        if (start < 0) {
                            start = end = text.length();
                        }
                        // The label is read at click time, so after the case key the q key types
                        // "Q".
                        text.replace(start, end, key.getText());
                    }
                });
            }
        }
        LinearLayout line = newRow(keyboard);
        // Weights 3 + 4 + 3 fill the ten units of the row.
        newKey(line, "大小写", 3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upperCase = !upperCase;
                // Toggling changes only the labels; text already typed keeps its case.
                for (TextView key : letterKeys) {
                    String letter = key.getText().toString();
                    key.setText(upperCase ? letter.toUpperCase() : letter.toLowerCase());
                }
            }
        });
        newKey(line, "删除", 4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = editText.getText();
                int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
                int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
                if (start < 0) {
                    start = end = text.length();
                }
                // In "abcd", a selection of 1 to 3 removes "bc"; a caret at 2 removes "b"; a caret
                // at 0 does nothing.
                if (start < end) {
                    text.delete(start, end);
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
            }
        });
        newKey(line, "完成", 3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return keyboard;
    }

    private LinearLayout newRow(LinearLayout keyboard) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // Ten units per row, so keys keep one width and shorter rows are centred.
        row.setWeightSum(10);
        keyboard.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46)));
        return row;
    }

    private TextView newKey(LinearLayout row, String label, float weight) {
        TextView key = new TextView(activity);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        key.setBackgroundColor(Color.WHITE);
        // Width 0 with a weight makes the key's width its share of the ten units, so a letter key
        // always takes a tenth of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        int gap = dp(3);
        params.setMargins(gap, gap, gap, gap);
        row.addView(key, params);
        return key;
    }

    private int dp(int value) {
        // The cast truncates, so 3 dp at a density of 2.75 gives 8 pixels, not 8.25.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
