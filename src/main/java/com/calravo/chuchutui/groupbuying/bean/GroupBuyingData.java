/*
 * Holds the group-buying page payload as three lists of plain entry beans: top rotation, banner
 * title and brand promise. The outer object only stores and returns those lists, with no parsing,
 * sorting or checks, so callers read them through the getters and must handle a null or empty list
 * themselves. Each nested bean is a flat set of fields with paired getters and setters. Every
 * nested type implements Serializable so its entries can pass through Java serialization along
 * with the lists that hold them.
 */
package com.calravo.chuchutui.groupbuying.bean;

import com.calravo.chuchutui.domain.base.BaseData;

import java.io.Serializable;
import java.util.List;

public class GroupBuyingData extends BaseData {
    /**
     * A fixed UID keeps serialized streams readable across field changes: on reading, fields
     * missing from the stream stay null and stream fields with no match here are skipped, while a
     * different UID makes reading throw InvalidClassException.
     */
    private static final long serialVersionUID = 2913630967464710892L;

    /**
     * Each list starts null and stays so until its setter runs or a deserializer fills it, so null
     * means nothing was supplied, which differs from an empty list. Under a name-matching binder
     * such as Gson, the field names, underscores included, are the expected keys.
     */
    private List<TopRotationBean> top_rotation;
    /**
     * Entries keep the order they were supplied in; nothing here sorts them by their sort fields.
     */
    private List<BannerTitleBean> banner_title;
    private List<BrandPromiseBean> brand_promise;

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this object; the same holds for the other list getters.
     */
    public List<TopRotationBean> getTop_rotation() {
        return top_rotation;
    }

    /**
     * Keeps the reference as given, so later changes to the caller's list show up here; passing
     * null sets the section back to its unset state.
     */
    public void setTop_rotation(List<TopRotationBean> top_rotation) {
        this.top_rotation = top_rotation;
    }

    public List<BannerTitleBean> getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(List<BannerTitleBean> banner_title) {
        this.banner_title = banner_title;
    }

    public List<BrandPromiseBean> getBrand_promise() {
        return brand_promise;
    }

    public void setBrand_promise(List<BrandPromiseBean> brand_promise) {
        this.brand_promise = brand_promise;
    }

    /**
     * One brand promise entry. Every value except promotion_title is text, including those named
     * for sizes, times, commissions and rates, so arithmetic, ordering or date handling needs
     * callers to parse the strings and cope with null or non-numeric text.
     */
    public static class BrandPromiseBean implements Serializable {
        /**
         * Each nested class has its own UID because Java serialization checks compatibility class
         * by class, not through the outer type.
         */
        private static final long serialVersionUID = -8614286191167777975L;

        /**
         * Fields in this bean use snake_case throughout, so under name binding the payload must
         * use keys such as start_time and img_width; BannerTitleBean spells nine of its matching
         * fields in camelCase instead.
         */
        private String id;
        private String sort;
        private String xb_policy_id;
        private String ad_material_id;
        private String template;
        private String start_time;
        private String link;
        private String query;
        private String img_url_7;
        private String nickname;
        private String min_commission;
        private String img_scale;
        private String img_banner;
        private String max_commission;
        private String zone;
        private String name;
        private String share_img_url;
        private String img_height;
        private String end_time;
        private String img_width;
        private String class_type;
        private String time_scope;
        private String commission_info;
        private String max_commission_rate;
        private String min_commission_rate;
        private String fix_pos;
        private String ad_key;
        private String description;
        /**
         * Declared as Object so any JSON shape can land here; if Gson fills it, the value is a
         * String, Double, Boolean, List or Map depending on the payload, so readers must check the
         * runtime type before casting. Whatever object is stored must be Serializable, or
         * serializing the bean throws NotSerializableException.
         */
        private Object promotion_title;
        /**
         * track_id and stat_url appear here and in TopRotationBean but not in BannerTitleBean, so
         * code that treats banner and brand entries alike cannot read these from banner titles.
         */
        private String track_id;
        private String system_type;
        private String ply_id;
        private String stat_url;

        public String getAd_key() {
            return ad_key;
        }

        public void setAd_key(String ad_key) {
            this.ad_key = ad_key;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public String getFix_pos() {
            return fix_pos;
        }

        public void setFix_pos(String fix_pos) {
            this.fix_pos = fix_pos;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getXb_policy_id() {
            return xb_policy_id;
        }

        public void setXb_policy_id(String xb_policy_id) {
            this.xb_policy_id = xb_policy_id;
        }

        public String getAd_material_id() {
            return ad_material_id;
        }

        public void setAd_material_id(String ad_material_id) {
            this.ad_material_id = ad_material_id;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShare_img_url() {
            return share_img_url;
        }

        public void setShare_img_url(String share_img_url) {
            this.share_img_url = share_img_url;
        }

        /**
         * Width comes back as stored text; a layout needing a number must parse it, e.g.
         * Integer.parseInt("750") gives 750, and must guard against null, empty or decimal text
         * such as "750.0", which make parseInt throw NumberFormatException.
         */
        public String getImg_width() {
            return img_width;
        }

        public void setImg_width(String img_width) {
            this.img_width = img_width;
        }

        public String getImg_height() {
            return img_height;
        }

        public void setImg_height(String img_height) {
            this.img_height = img_height;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the raw object with no conversion; calling toString on a Map or List gives its
         * structural form, not a plain title, so check the type first.
         */
        public Object getPromotion_title() {
            return promotion_title;
        }

        public void setPromotion_title(Object promotion_title) {
            this.promotion_title = promotion_title;
        }

        public String getTime_scope() {
            return time_scope;
        }

        public void setTime_scope(String time_scope) {
            this.time_scope = time_scope;
        }

        public String getMax_commission() {
            return max_commission;
        }

        public void setMax_commission(String max_commission) {
            this.max_commission = max_commission;
        }

        public String getMin_commission() {
            return min_commission;
        }

        public void setMin_commission(String min_commission) {
            this.min_commission = min_commission;
        }

        /**
         * Rates compare as text unless parsed: "9".compareTo("10") is positive, so a string sort
         * puts "10" before "9"; convert with Double.parseDouble before comparing.
         */
        public String getMax_commission_rate() {
            return max_commission_rate;
        }

        public void setMax_commission_rate(String max_commission_rate) {
            this.max_commission_rate = max_commission_rate;
        }

        public String getMin_commission_rate() {
            return min_commission_rate;
        }

        public void setMin_commission_rate(String min_commission_rate) {
            this.min_commission_rate = min_commission_rate;
        }

        public String getImg_url_7() {
            return img_url_7;
        }

        public void setImg_url_7(String img_url_7) {
            this.img_url_7 = img_url_7;
        }

        public String getImg_banner() {
            return img_banner;
        }

        public void setImg_banner(String img_banner) {
            this.img_banner = img_banner;
        }

        public String getCommission_info() {
            return commission_info;
        }

        public void setCommission_info(String commission_info) {
            this.commission_info = commission_info;
        }

        /**
         * The sort value is text; ordering entries by it with string comparison puts "10" before
         * "2", so parse it to a number first when ordering.
         */
        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getImg_scale() {
            return img_scale;
        }

        public void setImg_scale(String img_scale) {
            this.img_scale = img_scale;
        }

        public String getClass_type() {
            return class_type;
        }

        public void setClass_type(String class_type) {
            this.class_type = class_type;
        }

        /**
         * Returned exactly as stored with no parsing or time-zone handling; its format is whatever
         * the payload supplied.
         */
        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getSystem_type() {
            return system_type;
        }

        public void setSystem_type(String system_type) {
            this.system_type = system_type;
        }

        public String getPly_id() {
            return ply_id;
        }

        public void setPly_id(String ply_id) {
            this.ply_id = ply_id;
        }

        public String getTrack_id() {
            return track_id;
        }

        public void setTrack_id(String track_id) {
            this.track_id = track_id;
        }

        public String getStat_url() {
            return stat_url;
        }

        public void setStat_url(String stat_url) {
            this.stat_url = stat_url;
        }
    }

    /**
     * One banner title entry with nearly the same fields as BrandPromiseBean, minus track_id and
     * stat_url. Nine fields use camelCase names here (startTime, imgScale, imgHeight, endTime,
     * imgWidth, classType, timeScope, fixPos, plyId), so under name binding this bean expects
     * those keys, and its accessors are getStartTime and so on rather than getStart_time. No
     * shared type joins the two beans, so common display code must handle each separately.
     */
    public static class BannerTitleBean implements Serializable {
        private static final long serialVersionUID = -5285889653025960250L;

        private String id;
        private String sort;
        private String xb_policy_id;
        private String ad_material_id;
        private String template;
        /**
         * Key is startTime here against start_time in BrandPromiseBean; if the payload spelling
         * and the field name drift apart, Gson-style binding leaves the field null without any
         * error, so keep the two matched when editing.
         */
        private String startTime;
        private String link;
        private String query;
        private String img_url_7;
        private String nickname;
        private String min_commission;
        private String imgScale;
        private String img_banner;
        private String max_commission;
        private String zone;
        private String name;
        private String share_img_url;
        private String imgHeight;
        private String endTime;
        private String imgWidth;
        private String classType;
        private String timeScope;
        private String commission_info;
        private String max_commission_rate;
        private String min_commission_rate;
        private String fixPos;
        private String description;
        /**
         * Same untyped field as in BrandPromiseBean: check the runtime type before casting, and
         * keep the value Serializable.
         */
        private Object promotion_title;
        private String plyId;
        private String system_type;
        private String ad_key;

        public String getAd_key() {
            return ad_key;
        }

        public void setAd_key(String ad_key) {
            this.ad_key = ad_key;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public String getFixPos() {
            return fixPos;
        }

        public void setFixPos(String fixPos) {
            this.fixPos = fixPos;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getXb_policy_id() {
            return xb_policy_id;
        }

        public void setXb_policy_id(String xb_policy_id) {
            this.xb_policy_id = xb_policy_id;
        }

        public String getAd_material_id() {
            return ad_material_id;
        }

        public void setAd_material_id(String ad_material_id) {
            this.ad_material_id = ad_material_id;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShare_img_url() {
            return share_img_url;
        }

        public void setShare_img_url(String share_img_url) {
            this.share_img_url = share_img_url;
        }

        /**
         * Text as in BrandPromiseBean: parse before use and guard against null, empty or decimal
         * values, since parseInt rejects each of them.
         */
        public String getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(String imgWidth) {
            this.imgWidth = imgWidth;
        }

        public String getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(String imgHeight) {
            this.imgHeight = imgHeight;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Object getPromotion_title() {
            return promotion_title;
        }

        public void setPromotion_title(Object promotion_title) {
            this.promotion_title = promotion_title;
        }

        public String getTimeScope() {
            return timeScope;
        }

        public void setTimeScope(String timeScope) {
            this.timeScope = timeScope;
        }

        public String getMax_commission() {
            return max_commission;
        }

        public void setMax_commission(String max_commission) {
            this.max_commission = max_commission;
        }

        public String getMin_commission() {
            return min_commission;
        }

        public void setMin_commission(String min_commission) {
            this.min_commission = min_commission;
        }

        public String getMax_commission_rate() {
            return max_commission_rate;
        }

        public void setMax_commission_rate(String max_commission_rate) {
            this.max_commission_rate = max_commission_rate;
        }

        public String getMin_commission_rate() {
            return min_commission_rate;
        }

        public void setMin_commission_rate(String min_commission_rate) {
            this.min_commission_rate = min_commission_rate;
        }

        public String getImg_url_7() {
            return img_url_7;
        }

        public void setImg_url_7(String img_url_7) {
            this.img_url_7 = img_url_7;
        }

        public String getImg_banner() {
            return img_banner;
        }

        public void setImg_banner(String img_banner) {
            this.img_banner = img_banner;
        }

        public String getCommission_info() {
            return commission_info;
        }

        public void setCommission_info(String commission_info) {
            this.commission_info = commission_info;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getImgScale() {
            return imgScale;
        }

        public void setImgScale(String imgScale) {
            this.imgScale = imgScale;
        }

        public String getClassType() {
            return classType;
        }

        public void setClassType(String classType) {
            this.classType = classType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getSystem_type() {
            return system_type;
        }

        public void setSystem_type(String system_type) {
            this.system_type = system_type;
        }

        public String getPlyId() {
            return plyId;
        }

        public void setPlyId(String plyId) {
            this.plyId = plyId;
        }
    }

    /**
     * One top rotation entry with its own field set: a title and a single img_url instead of the
     * banner image fields, keywords and extension, begin_time where the other beans use start_time
     * or startTime, and a product list. It has no commission fields and no promotion_title.
     */
    public static class TopRotationBean implements Serializable {
        private static final long serialVersionUID = 974610199143044454L;

        private String id;
        private String title;
        private String img_url;
        private String template;
        private String keywords;
        private String extension;
        private String query;
        private String class_type;
        private String sort;
        private String img_width;
        private String img_height;
        /**
         * Named begin_time, paired with end_time; code written against the other beans' start_time
         * spelling will not find it here.
         */
        private String begin_time;
        private String end_time;
        private String track_id;
        private String stat_url;
        /**
         * List<?> leaves elements untyped: if Gson fills it they become maps, strings, numbers or
         * nested lists, not product beans, and callers can read them but add nothing except null
         * without a cast. Elements must be Serializable, or serializing this bean fails.
         */
        private List<?> product_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getClass_type() {
            return class_type;
        }

        public void setClass_type(String class_type) {
            this.class_type = class_type;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getImg_width() {
            return img_width;
        }

        public void setImg_width(String img_width) {
            this.img_width = img_width;
        }

        public String getImg_height() {
            return img_height;
        }

        public void setImg_height(String img_height) {
            this.img_height = img_height;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getTrack_id() {
            return track_id;
        }

        public void setTrack_id(String track_id) {
            this.track_id = track_id;
        }

        public String getStat_url() {
            return stat_url;
        }

        public void setStat_url(String stat_url) {
            this.stat_url = stat_url;
        }

        /**
         * Returns the stored list itself; check and cast each element before use, since no element
         * type is enforced.
         */
        public List<?> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<?> product_list) {
            this.product_list = product_list;
        }
    }
}
