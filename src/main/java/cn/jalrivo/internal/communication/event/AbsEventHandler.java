/*
 * Base for the handlers CommunicationConfig offers incoming link messages to; a context set
 * through the chainable setContext is kept for subclasses.
 */
package cn.jalrivo.internal.communication.event;

import android.content.Context;

/**
 * 处理配对设备发来的数据
 */
public abstract class AbsEventHandler {
    private Context context;

    public AbsEventHandler setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * @return 是否处理了该数据
     */
    public abstract boolean handleDataChanged(String path, byte[] data);
}
