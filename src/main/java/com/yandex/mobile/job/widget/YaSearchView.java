/*
 * Search field that hides the standard search plate and sends the editor's text to the query
 * listener. This happens whenever the keyboard action, the close button or a suggestion click
 * fires. Each submission collapses the view, and the overridden collapse keeps the current text
 * instead of clearing it. The listener passed to setOnQueryTextListener is also kept locally so
 * submitQuery can call it directly.
 */
package com.yandex.mobile.job.widget;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnCloseListener;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.support.v7.widget.SearchView.OnSuggestionListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.yandex.mobile.job.R;

public class YaSearchView extends SearchView
        implements OnSuggestionListener {

    /**
     * Submits for any action id and returns true, so the keyboard action is consumed here.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            submitQuery();
            return true;
        }
    };

    private AutoCompleteTextView queryEditor;

    private OnQueryTextListener queryListener;

    public YaSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public YaSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public YaSearchView(Context context) {
        this(context, null);
    }

    private void setupViews() {
        // The editor is looked up before onActionViewExpanded and onActionViewCollapsed run, since
        // submitQuery and setQuery depend on it.
        queryEditor = (AutoCompleteTextView) findViewById(R.id.search_src_text);
        // Expanded during setup and collapsed at its end, leaving the view with focus cleared and
        // text kept.
        onActionViewExpanded();

        findViewById(R.id.search_plate).setVisibility(View.GONE);
        queryEditor.setOnEditorActionListener(editorActionListener);

        setOnSuggestionListener(this);
        setOnCloseListener(new OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true stops SearchView's own close handling, which would clear the text
                // and iconify the view.
                submitQuery();
                return true;
            }
        });

        onActionViewCollapsed();
    }

    final void submitQuery() {
        CharSequence query = queryEditor.getText();
        if (queryListener != null) {
            queryListener.onQueryTextSubmit(query.toString());
        }

        // Called after the listener, so the listener sees the text as typed.
        onActionViewCollapsed();
    }

    @Override
    public void onActionViewCollapsed() {
        // Does not call the superclass; it only drops focus and writes the same text back with
        // submit set to false, so no query fires.
        CharSequence query = getQuery();
        clearFocus();
        setQuery(query, false);
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener);
        queryListener = listener;
    }

    private void setQuery(CharSequence query) {
        queryEditor.setText(query);
        // Places the cursor after the text, or at 0 when the text is empty or null.
        queryEditor.setSelection(TextUtils.isEmpty(query) ? 0 : query.length());
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // A Cursor item uses its first column as the query and submits it. Any other item returns
        // false, leaving the click to SearchView's default handling.
        Object item = getSuggestionsAdapter().getItem(position);
        if (item instanceof Cursor) {

            setQuery(((Cursor) item).getString(0));
            submitQuery();

            return true;
        }

        return false;
    }
}
