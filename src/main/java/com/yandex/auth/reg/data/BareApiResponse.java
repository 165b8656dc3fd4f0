package com.yandex.auth.reg.data;

/**
 * Response with no fields of its own; parse fills only status and errors.
 */
public class BareApiResponse extends ApiResponse {

    public BareApiResponse() {
    }

}
