/*
 * Stand-in for FileDownloader's message.MessageSnapshotFlow, named "d" in the shrunk build the SDK calls:
 * a() is getImpl(), b() is inflow(snapshot), which hands the snapshot to the receiver set on the flow.
 */
package com.liulishuo.filedownloader.message;

public class d {

    public interface MessageReceiver {
        void receive(MessageSnapshot snapshot);
    }

    private static final d INSTANCE = new d();
    private volatile MessageReceiver receiver;

    public static d a() {
        return INSTANCE;
    }

    public void setReceiver(MessageReceiver receiver) {
        this.receiver = receiver;
    }

    public void b(MessageSnapshot snapshot) {
        MessageReceiver current = receiver;
        if (current != null) {
            current.receive(snapshot);
        }
    }
}
