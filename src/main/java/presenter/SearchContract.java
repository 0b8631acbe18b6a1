/*
 * Lists the actions a search screen asks of its presenter: hot and history lists, keyword
 * suggestions, paged keyword search and click tracking.
 */
package presenter;

public interface SearchContract {
    void loadHotSearch();
    void selectPage(int page);
    void deleteHistory(String keyword);
    void reset();
    void clearHistory();

    void autoSearch(String keyword);
    void searchKeyword(String word, String hint, String hot, boolean autoKey);
    void search(String word, String hint, String hot, boolean autoKey);
    void recordClick(String bookId, int position);

    void loadNextPage();
    String getKeyword();
}
