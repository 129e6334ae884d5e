/*
 * Stand-in for the TongDun (同盾) fraud SDK's TDOption: the options FMAgent.Builder collects.
 */
package cn.tongdun.android.shell;

import cn.tongdun.android.shell.inter.FMCallback;

public class TDOption {
    FMCallback callback;
}
