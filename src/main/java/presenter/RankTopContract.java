/*
 * Rank-list operations: loading the first page, reloading, paging, cancelling requests, and
 * reading or setting the current bookId and rankType.
 */
package presenter;

public interface RankTopContract {
    void reloadRankTop(boolean isNotTwo);

    void loadRankTop(String bookId, String rankType);

    void loadMoreRankTop(String bookId, String rankType);

    void cancelRankTasks();

    String getBookId();

    String getRankType();

    void setBookId(String bookId);

    void setRankType(String rankType);
}
