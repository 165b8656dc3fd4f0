/*
 * Spinner adapter over a fixed list of five bracketed phone prefixes. Both the closed view and the
 * dropdown rows inflate the same row layout and show the prefix at the given position. The closed
 * view adds an arrow-style drawable on the right, while dropdown rows get black text and extra
 * padding.
 */
package com.yandex.auth.widget.music;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.yandex.auth.R;

public final class MusicPhoneCodeAdapter extends BaseAdapter implements SpinnerAdapter {
  private static String[] PHONE_CODES = {
    "(067)", "(068)", "(096)",
    "(097)", "(098)"
  };

  private Context context;

  public MusicPhoneCodeAdapter(Context ctx) {
    super();
    this.context = ctx;
  }

  @Override
  public final int getCount() {
    return PHONE_CODES.length;
  }

  @Override
  public final Object getItem(int pos) {
    return PHONE_CODES[pos];
  }

  @Override
  public final long getItemId(int pos) {
    // Every position reports the same id, 0.
    return 0;
  }

  @Override
  public final View getView(int pos, View v, ViewGroup par) {
    // A new row is inflated on every call with no parent, so the view passed in as v is never
    // reused.
    View view = ((LayoutInflater)
        context.getSystemService("layout_inflater")).inflate(R.layout.am_spinner_adapter_music_ua, null);
    TextView result = (TextView) view.findViewById(R.id.am_spinner_row_content);
    result.setText(PHONE_CODES[pos]);
    // The third slot is the right-hand edge, so the drawable sits after the prefix text.
    result.setCompoundDrawablesWithIntrinsicBounds(null, null,
        context.getResources().getDrawable(R.drawable.am_spinner_music_ua), null);
    return view;
  }

  @Override
  public final View getDropDownView(int pos, View v, ViewGroup par) {
    View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.am_spinner_adapter_music_ua, null);
    TextView result = (TextView)view.findViewById(R.id.am_spinner_row_content);
    result.setText(PHONE_CODES[pos]);
    // Only dropdown rows get the explicit black color, and the closed view keeps the layout's text
    // color.
    result.setTextColor(context.getResources().getColor(R.color.am_black));

    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    float scaleX = dm.density;
    // Density-independent values are converted to pixels and truncated. At density 1.5, the
    // horizontal padding becomes 18 px and the vertical padding 36 px.
    result.setPadding((int)(12.0F * scaleX), (int)(24.0F * scaleX), (int)(12.0F * scaleX), (int)(24.0F * scaleX));

    return view;
  }
}
