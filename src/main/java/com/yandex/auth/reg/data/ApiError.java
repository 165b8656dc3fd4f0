/*
 * Error entry from an API response holding code, message and field; equality and hashing use only
 * these three, not userMessage or required. getKind tells entries parsed from objects (1) apart
 * from SimpleApiError (2).
 */
package com.yandex.auth.reg.data;

import com.yandex.auth.util.CommonUtils;

public class ApiError {

    public boolean required;
    public String userMessage;
    public String code;
    public String message;
    public String field;

    public ApiError(final String code, final String message, final String field) {
        super();

        this.code = code;
        this.message = message;
        this.field = field;
    }

    /**
     * Returns 1 for errors parsed from JSON objects; SimpleApiError overrides it to return 2.
     */
    public int getKind() {
        return 1;
    }

    /**
     * Gets the error message suitable for user display.
     *
     * @return user message if exists or message otherwise
     */
    public final String getDisplayMessage() {
        return this.userMessage != null ? this.userMessage : this.message;
    }

    @Override
    public String toString() {
        return String.format("Code: %s, Message: %s, Field: %s", code, message, field);
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (this != o) {
            // Because the classes are compared, an ApiError never equals a SimpleApiError, even
            // when code, message and field match.
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                final ApiError that = (ApiError) o;

                if (!CommonUtils.equalsNullable(this.code, that.code)) {
                    result = false;
                } else if (!CommonUtils.equalsNullable(this.message, that.message)) {
                    result = false;
                } else {
                    //noinspection RedundantIfStatement
                    if (!CommonUtils.equalsNullable(this.field, that.field)) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null counts as 0, matching the null-aware comparison in equals; for example, code "a"
        // with null message and field gives 97 * 31 * 31 = 93217.
        int result = this.code != null ? this.code.hashCode() : 0;
        result = 31 * result + (this.message != null ? this.message.hashCode() : 0);
        result = 31 * result + (this.field != null ? this.field.hashCode() : 0);
        return result;
    }
}
