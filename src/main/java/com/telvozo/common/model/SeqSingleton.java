/*
 * Hands out increasing sequence numbers from one shared instance.
 */
package com.telvozo.common.model;

/**
 * 序列单例
 */
public class SeqSingleton  {

    public int mSeq = 0;

    private SeqSingleton() {
        super();
    }

    public static class SingleTonHolder {
        public static SeqSingleton INSTANCE = new SeqSingleton();
    }

    public static SeqSingleton getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public int getSeq() {
        // Pre-increment makes the first value 1, then 2, 3 and so on.
        return ++mSeq;
    }

}
