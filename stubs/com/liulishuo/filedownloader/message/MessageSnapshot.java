/*
 * Stand-in for FileDownloader's message.MessageSnapshot: a task's status (id, status, bytes so far and total, the
 * error), parcelled across the download service's process boundary.
 */
package com.liulishuo.filedownloader.message;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageSnapshot implements Parcelable {

    private final int id;
    private final byte status;
    private final long soFar;
    private final long total;
    private final Throwable throwable;

    public MessageSnapshot(int id, byte status, long soFar, long total, Throwable throwable) {
        this.id = id;
        this.status = status;
        this.soFar = soFar;
        this.total = total;
        this.throwable = throwable;
    }

    public int getId() {
        return id;
    }

    public byte getStatus() {
        return status;
    }

    public long getLargeSofarBytes() {
        return soFar;
    }

    public long getLargeTotalBytes() {
        return total;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte(status);
        dest.writeLong(soFar);
        dest.writeLong(total);
        dest.writeSerializable(throwable);
    }

    public static final Parcelable.Creator<MessageSnapshot> CREATOR = new Parcelable.Creator<MessageSnapshot>() {
        @Override
        public MessageSnapshot createFromParcel(Parcel source) {
            return new MessageSnapshot(source.readInt(), source.readByte(), source.readLong(), source.readLong(),
                    (Throwable) source.readSerializable());
        }

        @Override
        public MessageSnapshot[] newArray(int size) {
            return new MessageSnapshot[size];
        }
    };
}
