/*
 * Builds StubFragment_ instances: each build() call creates a new fragment and hands it the
 * arguments Bundle collected in the inherited args field.
 */
package com.yandex.mobile.job.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public class StubFragment_$FragmentBuilder_ extends FragmentBuilder<StubFragment_$FragmentBuilder_, StubFragment>
{
  public StubFragment build()
  {
    StubFragment_ localStubFragment_ = new StubFragment_();
    localStubFragment_.setArguments(this.args);
    return localStubFragment_;
  }

}
