package presenter;

/**
 * What the personal centre's account part offers (AccountPresenter).
 */
public interface AccountActions {
    void login();

    void openAccount();

    void openSettings();

    void openUserLevel();

    void openMyVip();

    void loadUserInfo();

    void callCustomerService();
}
