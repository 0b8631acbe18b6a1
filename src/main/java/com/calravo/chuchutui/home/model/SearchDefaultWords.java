package com.calravo.chuchutui.home.model;

import java.io.Serializable;

/**
 * Default words of the search entry in the settings.
 */
public class SearchDefaultWords implements Serializable {
    private static final long serialVersionUID = 3255058849634463683L;
}
