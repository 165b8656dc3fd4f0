/*
 * Outcome of comparing a bid's credentials against the current device.
 */
package com.yandex.metrica.impl.bidding;

enum BidMatch {THIS, OTHER, UNKNOWN}
