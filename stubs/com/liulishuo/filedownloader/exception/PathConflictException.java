/*
 * Stand-in for FileDownloader's exception.PathConflictException: another running task downloads to the same path.
 */
package com.liulishuo.filedownloader.exception;

import java.util.Locale;

public class PathConflictException extends IllegalAccessException {

    private final int anotherSamePathTaskId;

    public PathConflictException(int anotherSamePathTaskId, String conflictPath, String targetFilePath) {
        super(String.format(Locale.ENGLISH, "There is an another running task(%d) with the same downloading path(%s),"
                + " because of they are using the same target file path(%s)", anotherSamePathTaskId, conflictPath,
                targetFilePath));
        this.anotherSamePathTaskId = anotherSamePathTaskId;
    }

    public int getAnotherSamePathTaskId() {
        return anotherSamePathTaskId;
    }
}
