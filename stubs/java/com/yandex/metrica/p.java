/* Stand-in for AppMetrica's obfuscated class p (not used here): iifa() tells if YandexMetrica was activated. */
package com.yandex.metrica;

public class p {

    public static boolean iifa() {
        synchronized (YandexMetrica.class) {
            return YandexMetrica.reporter.apiKey != null;
        }
    }
}
