/*
 * Callback carrying a refresh signal and a result with an error code and message.
 */
package presenter;

public interface ActionListener {

    void onRefresh();

    void onResult(String errCode, String errMsg);
}
