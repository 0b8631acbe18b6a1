package com.calravo.chuchutui.domain.base;

import java.io.Serializable;

/**
 * Base class of the data payloads carried by responses.
 */
public class BaseData implements Serializable {
    private static final long serialVersionUID = 7712648167543312957L;
}
