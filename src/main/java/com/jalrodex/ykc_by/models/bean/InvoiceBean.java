/*
 * No fields; the fixed serialVersionUID keeps serialized copies readable across class changes.
 */
package com.jalrodex.ykc_by.models.bean;

import java.io.Serializable;

/**
 * The last invoice the user asked for.
 */
public class InvoiceBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
