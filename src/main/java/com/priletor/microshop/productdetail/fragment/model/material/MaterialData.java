package com.priletor.microshop.productdetail.fragment.model.material;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a product's materials, and whether more follow.
 */
public class MaterialData implements Serializable {
    private List<MaterialItemBean> data_list;
    private boolean has_more;

    public List<MaterialItemBean> getData_list() {
        return data_list;
    }

    public boolean isHas_more() {
        return has_more;
    }
}
