package jp.ne.valrevex.util;

import java.util.Date;

/**
 * XorShift random
 */
public class XorShiftRandom {

    /**
     * seed for the algorithm
     */
    private long a = 123456789;
    /**
     * seed for the algorithm
     */
    private long b = 362436069;
    /**
     * seed for the algorithm
     */
    private long c = 521288629;
    /**
     * seed for the algorithm
     */
    private long d = 0;


    /**
     * Creates generator seeded with the current time
     */
    public XorShiftRandom() {
        this(new Date().getTime());
    }

    /**
     * Creates generator using provided seed.
     *
     * @param seed given seed
     */
    public XorShiftRandom(long seed) {
        this.d  = seed;
    }

    /**
     * Get the next pseudo random number as a non-negative value
     * @return next number
     */
    public long next() {
        // Only the low 32 bits of each state word take part, since every step casts to int.
        int t = (int)(a ^ (a << 11));
        a = b;
        b = c;
        c = d;
        d = ((int) d ^ ((int) d >>> 19)) ^ (t ^ (t >>> 8));
        // d always holds an int-range value after the step above, so negating it cannot overflow
        // the long; results range from 0 to 2^31.
        return (d < 0) ? -d : d;
    }

}
