/*
 * Subtracts two decimal strings exactly with BigDecimal and rounds only at the final conversion to
 * double, so "100.00" minus "30.55" gives 69.45.
 */
package com.jalrodex.ykc_by.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money.
 */
public class Arith {

    public static double sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).doubleValue();
    }
}
