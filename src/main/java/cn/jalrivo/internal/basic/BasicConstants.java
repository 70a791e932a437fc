/*
 * Base class for constant holders; the protected constructor lets subclasses extend it.
 */
package cn.jalrivo.internal.basic;

/**
 * 常量基类
 */
public class BasicConstants {
    protected BasicConstants() {
    }
}
