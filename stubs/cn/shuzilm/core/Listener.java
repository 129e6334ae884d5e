/*
 * Stand-in for the ShuzilM (数盟) device-id SDK's cn.shuzilm.core.Listener: receives an id.
 */
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
