package presenter;

/**
 * What the personal centre page offers (PersonalPresenter).
 */
public interface PersonalActions {
    void recharge();

    void openUserLevel();

    void openRechargeRecord();

    void loadUserInfo();

    void reloadUserInfo();

    void openConsumeRecord();
}
