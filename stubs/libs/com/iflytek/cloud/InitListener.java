// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.InitListener): told when an engine has
// started. No engine starts here, so it is never called.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
