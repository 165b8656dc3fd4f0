/*
 * Package-private class that declares no fields or methods.
 */
package com.yandex.mobile.job.model;

class MetroParser$1 {
}
