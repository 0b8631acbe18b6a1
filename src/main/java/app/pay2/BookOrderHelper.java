package app.pay2;

import android.content.Context;

import app.util.UserPrefs;

/**
 * The order kept for a book (the batch the user last chose to buy); a pay error that asks for it
 * clears it, so the next order starts afresh.
 */
public class BookOrderHelper {
    public static void clearBookOrder(Context context, String bookId) {
        UserPrefs.getInstance(context).putString("dz.sp.book.order." + bookId, "");
    }
}
