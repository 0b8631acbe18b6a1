package com.calravo.chuchutui.main.domain;

import java.io.Serializable;

/**
 * The loading page that the settings name.
 */
public class LoadPage implements Serializable {
    private static final long serialVersionUID = -2745018297760434551L;
}
