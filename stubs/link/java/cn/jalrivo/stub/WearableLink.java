/*
 * Stand-in, not the SDK's code: the paired device and the wireless link between watch and phone,
 * which these machines lack. In one process the same JVM plays both sides: what a side sends
 * waits here until the host's part (the example and the tests) calls deliver().
 */
package cn.jalrivo.stub;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class WearableLink {
    /** The side that takes what arrives over the link. */
    public interface Receiver {
        /** @return whether the data was taken */
        boolean onReceive(String path, byte[] data);
    }

    /** Each waiting message: its path and its bytes. */
    private static final List<Map.Entry<String, byte[]>> waiting = new ArrayList<Map.Entry<String, byte[]>>();
    private static volatile Receiver receiver;
    private static volatile boolean connected = true;
    private static volatile String osName;

    private WearableLink() {
    }

    /** @return false, keeping nothing, while the paired device is not connected */
    public static synchronized boolean send(String path, byte[] data) {
        if (!connected) {
            return false;
        }
        waiting.add(new AbstractMap.SimpleEntry<String, byte[]>(path, data));
        return true;
    }

    public static void setReceiver(Receiver linkReceiver) {
        receiver = linkReceiver;
    }

    /**
     * The host's part: hands each waiting message to the receiver.
     * @return how many of them the receiver took
     */
    public static int deliver() {
        List<Map.Entry<String, byte[]>> messages;
        synchronized (WearableLink.class) {
            messages = new ArrayList<Map.Entry<String, byte[]>>(waiting);
            waiting.clear();
        }
        int taken = 0;
        for (Map.Entry<String, byte[]> message : messages) {
            if (receiver != null && receiver.onReceive(message.getKey(), message.getValue())) {
                taken++;
            }
        }
        return taken;
    }

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public static String getOsName() {
        return osName;
    }

    public static void setOsName(String name) {
        osName = name;
    }
}
