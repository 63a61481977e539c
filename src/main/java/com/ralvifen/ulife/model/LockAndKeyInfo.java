/*
 * Pairs a LockKey with its LockAndKeyBase; both parts are Serializable, so the pair serializes
 * whole, and either reference stays null until set.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

public class LockAndKeyInfo implements Serializable {
  private LockKey lockKey;
  private LockAndKeyBase lockAndKeyBase;

  public LockAndKeyBase getLockAndKeyBase() {
    return lockAndKeyBase;
  }

  public void setLockAndKeyBase(LockAndKeyBase lockAndKeyBase) {
    this.lockAndKeyBase = lockAndKeyBase;
  }

  public LockKey getLockKey() {
    return lockKey;
  }

  public void setLockKey(LockKey lockKey) {
    this.lockKey = lockKey;
  }
}
