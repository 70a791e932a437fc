/*
 * Stand-in, not the SDK's code: the paired device and the wireless link between watch and phone,
 * which these machines lack. In one process the same JVM plays both sides: what a side sends
 * waits here until the host's part (the example and the tests) calls deliver().
 */
package cn.jalrivo.stub;

import java.util.ArrayList;
import java.util.List;

public final class WearableLink {
    /** The side that takes what arrives over the link. */
    public interface Receiver {
        /** @return whether the data was taken */
        boolean onReceive(String path, byte[] data);
    }

    private static final List<String> waitingPaths = new ArrayList<String>();
    private static final List<byte[]> waitingData = new ArrayList<byte[]>();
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
        waitingPaths.add(path);
        waitingData.add(data);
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
        List<String> paths;
        List<byte[]> data;
        synchronized (WearableLink.class) {
            paths = new ArrayList<String>(waitingPaths);
            data = new ArrayList<byte[]>(waitingData);
            waitingPaths.clear();
            waitingData.clear();
        }
        int taken = 0;
        for (int i = 0; i < paths.size(); i++) {
            if (receiver != null && receiver.onReceive(paths.get(i), data.get(i))) {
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
