// Stand-in for the zsxf app framework: one product that can be bought.
package com.zsxf.framework.bean;

import lombok.Data;

@Data
public class RechageBean {
    private String productId;
    private String productCode;
    private String name;
    private String description;
    private double price;
    private double salePrice;
    private Integer signType;
    private String singleAmount;
}
