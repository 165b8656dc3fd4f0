/*
 * Response with no extra parsing; parse fills only status and errors.
 */
package com.yandex.auth.reg.data;

public class PlainApiResponse extends ApiResponse {
}
