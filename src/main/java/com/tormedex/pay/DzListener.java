package com.tormedex.pay;

import java.io.Serializable;

/**
 * The listener handed to the pay component with each call; the component reports through it.
 */
public class DzListener implements Serializable {
}
