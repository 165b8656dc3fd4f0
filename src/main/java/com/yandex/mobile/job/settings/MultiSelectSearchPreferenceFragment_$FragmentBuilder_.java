/*
 * Fluent builder that puts "dependency" and "prefName" into the argument bundle and creates a
 * MultiSelectSearchPreferenceFragment_ with it. These keys must match the ones
 * MultiSelectSearchPreferenceFragment_.setUpSearchView reads back.
 */
package com.yandex.mobile.job.settings;

import org.androidannotations.api.builder.FragmentBuilder;

public class MultiSelectSearchPreferenceFragment_$FragmentBuilder_ extends FragmentBuilder<MultiSelectSearchPreferenceFragment_$FragmentBuilder_, MultiSelectSearchPreferenceFragment>
{

    public MultiSelectSearchPreferenceFragment build()
    {
        MultiSelectSearchPreferenceFragment multiselectsearchpreferencefragment_ = new MultiSelectSearchPreferenceFragment_();
        // Arguments are attached right after construction, before the fragment is added anywhere,
        // which Fragment.setArguments requires.
        multiselectsearchpreferencefragment_.setArguments(args);
        return multiselectsearchpreferencefragment_;
    }

    public MultiSelectSearchPreferenceFragment_$FragmentBuilder_ withDependency(String s)
    {
        args.putString("dependency", s);
        return this;
    }

    public MultiSelectSearchPreferenceFragment_$FragmentBuilder_ withPrefName(String s)
    {
        args.putString("prefName", s);
        return this;
    }
}
