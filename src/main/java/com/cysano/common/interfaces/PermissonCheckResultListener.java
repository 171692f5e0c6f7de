/*
 * Callback receiving whether a permission check passed, plus an integer apiCode.
 */
package com.cysano.common.interfaces;

public interface PermissonCheckResultListener {
    void checkResult(boolean permitted, int apiCode);
}
