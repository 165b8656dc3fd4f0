/*
 * Holds either a value or an error, depending on which constructor was used; the other getter
 * returns null.
 */
package com.yandex.promolib.request;

public class Result<T> {

    private T value;

    private Exception error;

    public Result(Exception error) {
        this.error = error;
    }

    public Result(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public Exception getError() {
        return error;
    }

}
