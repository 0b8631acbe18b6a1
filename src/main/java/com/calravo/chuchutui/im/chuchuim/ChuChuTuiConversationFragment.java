package com.calravo.chuchutui.im.chuchuim;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The message centre's conversations with the shops' customer service.
 */
public class ChuChuTuiConversationFragment extends Fragment {

    public static ChuChuTuiConversationFragment newInstance(Bundle bundle) {
        ChuChuTuiConversationFragment fragment = new ChuChuTuiConversationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
