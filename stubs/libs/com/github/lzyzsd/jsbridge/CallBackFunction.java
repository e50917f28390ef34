// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.CallBackFunction): a handler's answer to the
// page that called it.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
