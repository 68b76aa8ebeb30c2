// Stand-in for Huawei's task API (com.huawei.hmf.tasks), part of the IAP SDK stand-in: not the real SDK.
package com.huawei.hmf.tasks

/** A finished task: a listener added to it runs at once with its result or its failure. */
class Task<T>(private val result: Result<T>) {
    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> = apply {
        result.onSuccess { listener.onSuccess(it) }
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> = apply {
        result.onFailure { listener.onFailure(it as Exception) }
    }
}
