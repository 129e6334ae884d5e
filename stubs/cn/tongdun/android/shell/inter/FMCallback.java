/*
 * Stand-in for the TongDun (同盾) fraud SDK's FMCallback: receives the device's black box.
 */
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
