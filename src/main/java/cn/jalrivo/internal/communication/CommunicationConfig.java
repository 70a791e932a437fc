/*
 * Installs one shared WearableLink receiver the first time initIfNeed runs and collects the
 * handlers that later messages are offered to, in registration order.
 */
package cn.jalrivo.internal.communication;

import android.content.Context;

import cn.jalrivo.internal.communication.event.AbsEventHandler;
import cn.jalrivo.stub.WearableLink;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 连接配对设备, 并将收到的数据分发给已注册的处理器
 */
public final class CommunicationConfig implements WearableLink.Receiver {
    /**
     * Copy-on-write lets onReceive iterate while another thread adds a handler, without locking.
     */
    private static final List<AbsEventHandler> handlers = new CopyOnWriteArrayList<AbsEventHandler>();
    private static CommunicationConfig instance;

    private CommunicationConfig() {
    }

    public static synchronized void initIfNeed(Context context, AbsEventHandler handler) {
        if (instance == null) {
            instance = new CommunicationConfig();
            WearableLink.setReceiver(instance);
        }
        // Every call adds its handler, even after the first, and the same handler can be added
        // twice.
        handlers.add(handler);
    }

    /** The first handler that takes the data stops the dispatch. */
    @Override
    public boolean onReceive(String path, byte[] data) {
        for (AbsEventHandler handler : handlers) {
            if (handler.handleDataChanged(path, data)) {
                return true;
            }
        }
        // false when no handler accepts, including when none is registered.
        return false;
    }
}
