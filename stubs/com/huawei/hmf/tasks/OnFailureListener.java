// Stand-in for Huawei's task API (com.huawei.hmf.tasks), part of the IAP SDK stand-in: not the real SDK.
// Java, so that listeners may take the exception as Exception or Exception?.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
