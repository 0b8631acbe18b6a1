package com.tormedex.bean.Store;

import com.google.gson.Gson;
import com.tormedex.bean.BaseBean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A store page: the channel with its tabs (258) and the templets of the page shown.
 */
public class TempletsInfo extends BaseBean<TempletsInfo> {
    public ChannelInfo channels;
    public ArrayList<TempletInfo> section;

    @Override
    protected void parsePri(JSONObject pri) {
        TempletsInfo p = new Gson().fromJson(pri.toString(), TempletsInfo.class);
        channels = p.channels;
        section = p.section;
    }

    public boolean isContainTemplet() {
        return section != null && !section.isEmpty();
    }

    public List<TempletInfo> getSection() {
        return section;
    }

    public boolean isContainChannel() {
        return channels != null && channels.tabs != null && !channels.tabs.isEmpty();
    }

    /**
     * A channel: its tabs and the one selected, whose templets come with it.
     */
    public static class ChannelInfo implements Serializable {
        public String id;
        public String type;
        public String template;
        public String selected;
        public ArrayList<SubTempletInfo> tabs;
    }
}
