package com.priletor.microshop.productdetail.fragment.material.adapter;

/**
 * The row of a product's only material: shown as any material row.
 */
public class MaterialSingleItem extends MaterialItemDelegate {
}
