package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * An order of the mall's order list; productStatus 0 means not yet shipped.
 */
public class GoodsOrder implements Serializable {
    private int productStatus;

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

}
