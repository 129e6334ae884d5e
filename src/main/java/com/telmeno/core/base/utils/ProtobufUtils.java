/*
 * Null-to-empty conversion for values bound for protobuf message fields.
 */
package com.telmeno.core.base.utils;

public class ProtobufUtils {

    /** Protobuf setters reject null: null becomes the empty string. */
    public static String toNonNullString(String value) {
        return value == null ? "" : value;
    }
}
