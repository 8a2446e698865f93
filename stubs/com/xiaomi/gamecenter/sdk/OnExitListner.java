/* Stand-in for the Mi game-center SDK's exit callback (the SDK's own spelling). */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
