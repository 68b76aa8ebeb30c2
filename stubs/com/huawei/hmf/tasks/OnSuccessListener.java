// Stand-in for Huawei's task API (com.huawei.hmf.tasks), part of the IAP SDK stand-in: not the real SDK.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
