/*
 * Declares an empty package-private class with no members.
 */
package com.yandex.sslpinning.core;

class SSLConsts {
}
