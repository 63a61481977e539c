package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A repair state.
 */
public class RepairStatus implements Serializable {
}
