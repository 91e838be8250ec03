/*
 * Builds increasing 64-bit ids: milliseconds since EPOCH in the top bits, a 10-bit worker id, then
 * a 12-bit sequence; nextId is synchronized, so one shared instance never hands the same id to two
 * threads.
 */
package com.yx.basic.common;

/** Unique, increasing 64-bit ids (time, device part, sequence), e.g. for client order ids. */
public class SnowflakeIdTools {
    private static final long EPOCH = 1577836800000L;
    private final long workerId;
    private long lastMillis = -1L;
    private long sequence;

    public SnowflakeIdTools(long workerId) {
        // Masks to 10 bits, so for example 1025 becomes 1.
        this.workerId = workerId & 0x3FF;
    }

    public synchronized long nextId() {
        long now = System.currentTimeMillis();
        // Same or earlier millisecond (clock set back): stay on lastMillis and bump the sequence;
        // after 4096 ids it wraps to 0 and spins until the clock reaches a later millisecond.
        if (now <= lastMillis) {
            now = lastMillis;
            sequence = (sequence + 1) & 0xFFF;
            if (sequence == 0) {
                while (now <= lastMillis) {
                    now = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0;
        }
        if (now < lastMillis) {
            now = lastMillis;
        }
        lastMillis = now;
        return ((now - EPOCH) << 22) | (workerId << 12) | sequence;
    }
}
