/*
 * Fluent builder for the picker fragment. preferenceKey stores the key in the argument bundle
 * under "prefName", and build creates a SearchPreferenceFragment_ that carries those arguments,
 * where injectFragmentArguments_ reads them back.
 */
package com.yandex.mobile.job.settings;

import org.androidannotations.api.builder.FragmentBuilder;

public class SearchPreferenceFragment_$FragmentBuilder_ extends FragmentBuilder<SearchPreferenceFragment_$FragmentBuilder_, SearchPreferenceFragment>
{

    public SearchPreferenceFragment build()
    {
        SearchPreferenceFragment searchpreferencefragment_ = new SearchPreferenceFragment_();
        searchpreferencefragment_.setArguments(args);
        return searchpreferencefragment_;
    }

    public SearchPreferenceFragment_$FragmentBuilder_ preferenceKey(String s)
    {
        args.putString("prefName", s);
        return this;
    }
}
