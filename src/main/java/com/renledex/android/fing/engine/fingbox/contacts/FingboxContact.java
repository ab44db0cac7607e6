package com.renledex.android.fing.engine.fingbox.contacts;

import java.io.Serializable;

/**
 * A contact of a fingbox account. Nothing reads its details.
 */
public class FingboxContact implements Serializable {
}
