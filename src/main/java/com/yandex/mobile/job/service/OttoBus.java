/*
 * A singleton event bus bean that adds nothing to YandexBus.
 */
package com.yandex.mobile.job.service;

import com.squareup.otto.YandexBus;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class OttoBus extends YandexBus {

}
