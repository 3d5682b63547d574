/*
 * Inflates its layout into itself and wires every control in its only constructor, the
 * two-argument one used for layout inflation. Text changes, the clear button, the search button
 * and the keyboard search key all go to one SearchViewListener that is set later. Until it is set,
 * those events are dropped, though clear still empties the field. The back button needs no
 * listener because it finishes the hosting activity.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.mydefineview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvatro.www.R;

/**
 * A search bar: back button (closes the screen), text field (each change is reported), clear
 * button (reported as cancel) and search button (also the keyboard's search key).
 */
public class SearchView extends LinearLayout {

    public interface SearchViewListener {
        void onRefreshAutoComplete(String text);

        void onSearch();

        void onCancel();
    }

    private final View btnBack;
    private final EditText input;
    private SearchViewListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this view the parent, so the findViewById calls below find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.im_search_view, this, true);
        btnBack = findViewById(R.id.im_search_back);
        input = findViewById(R.id.im_search_et);
        btnBack.setOnClickListener(v -> {
            // Only an Activity context is finished; with any other context the back button does
            // nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        findViewById(R.id.im_search_clear).setOnClickListener(v -> {
            // Clearing the text also fires afterTextChanged, so the listener first hears
            // onRefreshAutoComplete("") and then onCancel.
            input.setText("");
            if (listener != null) {
                listener.onCancel();
            }
        });
        findViewById(R.id.im_search_btn).setOnClickListener(v -> search());
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                // Returning true consumes the search key; other actions return false so their
                // default handling goes on.
                return true;
            }
            return false;
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // The text is trimmed before it is reported, so "  li " arrives as "li" and a
                    // field of spaces as "".
                    listener.onRefreshAutoComplete(s.toString().trim());
                }
            }
        });
    }

    private void search() {
        if (listener != null) {
            listener.onSearch();
        }
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public void setBtnBackVisibility(int visibility) {
        btnBack.setVisibility(visibility);
    }
}
