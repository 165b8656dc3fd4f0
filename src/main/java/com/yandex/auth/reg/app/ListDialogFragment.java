/*
 * Shows a single-choice list of strings in a titleless dialog and reports the tapped position to
 * its target fragment. Callers build the Bundle with createArguments and pass it to setArguments,
 * which copies tag, title and strings into fields. onCreateView reads them again, inflates the
 * list layout and attaches the adapter from createAdapter, which subclasses override. The instance
 * is retained across configuration changes, and onDestroyView keeps that from dismissing the
 * dialog. A tap calls getTargetFragment, so setTargetFragment must be called before showing.
 */
package com.yandex.auth.reg.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.base.ConfigProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Диалог с выбором значения из списка.
 */
public class ListDialogFragment extends DialogFragment implements ConfigProvider {

    /**
     * Told which item of the dialog with the given tag was picked.
     */
    public interface OnItemSelectedListener {
        /**
         * position indexes the strings list that was passed to createArguments.
         */
        void onDialogItemSelected(String tag, AdapterView<?> adapterView, int position);
    }

    protected List<String> strings;
    private int title;

    /**
     * The keys here must match the ones readArguments reads; titleArg is a string resource id that
     * is later passed to TextView.setText(int).
     */
    public static Bundle createArguments(final String tag,
            final int titleArg, final ArrayList<String> values) {
        final Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putInt("title", titleArg);
        bundle.putStringArrayList("strings", values);

        return bundle;
    }

    public String tag;

    /**
     * Needs non-null arguments; a missing "title" yields 0, which setText cannot resolve as a
     * resource.
     */
    private void readArguments() {
        final Bundle arguments = this.getArguments();
        this.tag = arguments.getString("tag");
        this.strings = arguments.getStringArrayList("strings");
        this.title = arguments.getInt("title");
    }

    /**
     * Subclasses override this to change how items render; ArrayAdapter uses the strings list
     * itself rather than a copy.
     */
    protected ArrayAdapter<String> createAdapter(final Context context) {
        return new ArrayAdapter<String>(context, R.layout.am_dialog_item,
                this.strings);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps tag, strings and title in the same instance across rotation instead of
        // building a new fragment.
        this.setRetainInstance(true);
    }

    @Override
    public void setArguments(final Bundle args) {
        super.setArguments(args);
        // Fields are filled as soon as arguments are attached, before any lifecycle callback runs.
        this.readArguments();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog d = super.onCreateDialog(savedInstanceState);
        // The layout carries its own dialog_title view, so the platform title bar is removed; this
        // must happen before the dialog's content is set.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Re-reading makes the view reflect the current Bundle each time it is built.
        this.readArguments();

        final FragmentActivity ctx = this.getActivity();

        // getDialog returns null when the fragment is embedded rather than shown as a dialog, and
        // the next line would then fail.
        final Dialog dialog = this.getDialog();

        // A transparent color (0) lets the inflated layout's own background show instead of the
        // default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        final View view = inflater.inflate(R.layout.am_list_dialog, container,
                false);

        ((TextView) view.findViewById(R.id.dialog_title)).setText(this.title);

        final ListView listView = (ListView) view.findViewById(android.R.id.list);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(this.createAdapter(ctx));
        listView.setOnItemClickListener(new ItemClickListener());

        return view;
    }

    @Override
    public void onDestroyView() {
        final Dialog dialog = this.getDialog();

        if (dialog != null && this.getRetainInstance()) {
            // With a retained instance, tearing down the view dismisses the dialog; clearing the
            // dismiss message stops that dismissal from reaching the fragment's onDismiss, so the
            // dialog is not removed on rotation.
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    /**
     * Reports the picked position to the target fragment, which must implement
     * OnItemSelectedListener; the tag goes along so the target can tell dialogs apart.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view,
                final int i, final long l) {
            final String newItem = strings.get(i);

            ((OnItemSelectedListener) getTargetFragment())
                    .onDialogItemSelected(tag, adapterView, i);
            dismiss();
        }
    }

    @Override
    public final AmConfig getConfig() {
        // Returns null while detached; otherwise the config comes from the hosting activity's
        // intent.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            return ConfigBuilder.configFromActivityIntent(activity);
        } else {
            return null;
        }
    }

}
