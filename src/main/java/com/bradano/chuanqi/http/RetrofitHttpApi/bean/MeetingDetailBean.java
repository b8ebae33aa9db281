/*
 * Holds a decoded meeting-detail reply as a plain object tree. The top level has a code, a msg and
 * a data payload. The payload carries one InfoBean of meeting fields, a price string and a list of
 * vehicle strings. InfoBean nests two list types, one for option entries and one for album
 * entries. Every member is a field with a plain getter and setter, so the JSON shape these classes
 * accept is fixed entirely by field names and types. Nothing here checks that values are present
 * or consistent with each other.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/**
 * Unlike InventoryGoodsBean, this class has no factory methods, so it is built elsewhere. Under
 * Gson's default mapping, each JSON key must match a field name exactly, and renaming a field
 * silently leaves it unfilled.
 */
public class MeetingDetailBean {

    /**
     * A primitive int, so it stays 0 when the key is absent; this field alone cannot tell a
     * missing code from a real 0.
     */
    private int code;
    /**
     * Null when the reply omits it, since no default is assigned.
     */
    private String msg;
    /**
     * Null when the reply has no data object, so a chain such as
     * getData().getInfo().getMeeting_id() needs a null check at each step.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so an instance needs no enclosing MeetingDetailBean and can be
     * created on its own.
     */
    public static class DataBean {

        private InfoBean info;
        /**
         * The price is stored as text. Any arithmetic must parse it first, which fails on null or
         * on text that is not a number.
         */
        private String allot_price;
        /**
         * Each vehicle is a bare string. The list is null, not empty, when the key is missing,
         * because the field has no initialiser.
         */
        private List<String> vehicles;

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
         * this bean.
         */
        public List<String> getVehicles() {
            return vehicles;
        }

        /**
         * Stores the given reference as is, so later changes to that list by the caller also
         * change this bean.
         */
        public void setVehicles(List<String> vehicles) {
            this.vehicles = vehicles;
        }

        public String getAllot_price() {
            return allot_price;
        }

        public void setAllot_price(String allot_price) {
            this.allot_price = allot_price;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * A flat record of meeting fields, all strings apart from two lists. The declared types
         * therefore impose no format on numbers, flags or times, and each reader must parse and
         * validate what it takes out.
         */
        public static class InfoBean {

            /**
             * A string even if the reply sends a number; Gson reads a JSON number 12 into this
             * field as "12".
             */
            private String meeting_id;
            private String meeting_title;
            /**
             * Several base fields have an _en twin: title, place name, address, gift name, gift
             * description, content, abstract, notice, disclaimer and other notice. Nothing in this
             * class chooses between a pair, so the caller decides which to show.
             */
            private String meeting_title_en;
            private String place_name;
            private String place_name_en;
            private String place_address;
            private String place_address_en;
            /**
             * The raw apply and meeting times and their format_ counterparts below are separate
             * fields, filled independently. Setting one never updates the other, so a caller that
             * edits a time must set both to keep them in step.
             */
            private String apply_start_time;
            private String apply_end_time;
            private String meeting_start_time;
            private String meeting_end_time;
            /**
             * Stored exactly as received; no formatting or parsing of the raw time happens in this
             * class.
             */
            private String format_meeting_start_time;
            private String format_meeting_end_time;
            private String format_apply_start_time;
            private String format_apply_end_time;
            /**
             * Holds every restricted id in one string rather than a list, as does
             * restrict_agent_rank_ids below; splitting it into ids is left to whoever reads it.
             */
            private String restrict_type_ids;
            private String restrict_agent_rank_ids;
            private String file_url;
            private String file_name;
            /**
             * Flag-like fields, such as this one, is_restrict, is_fees, is_has_gift, is_show,
             * is_timer and is_show_progress, are strings, not booleans. Tests must compare text,
             * and a null from a missing key must be handled before calling equals on it.
             */
            private String is_titbits;
            /**
             * Start and end times are independent strings; no code here checks that the start
             * precedes the end. The same holds for the gift pickup times and the shelves and
             * removed times.
             */
            private String titbits_start_time;
            private String titbits_end_time;
            private String titbits_url;
            /**
             * Counts here and in initial_reception_num, apply_num, initial_apply_num and allot_num
             * are strings. Comparing them as text misorders values: "9" compares greater than
             * "10".
             */
            private String reception_num;
            private String initial_reception_num;
            private String is_restrict;
            private String is_fees;
            private String is_has_gift;
            private String gift_name;
            private String gift_name_en;
            private String get_method;
            private String gift_desc;
            private String gift_desc_en;
            private String gift_get_start_time;
            private String gift_get_end_time;
            private String apply_num;
            private String initial_apply_num;
            private String allot_num;
            /**
             * A percentage as text with no enforced range or format, so "50" and "0.5" are both
             * stored exactly as received.
             */
            private String allot_percentage;
            private String meeting_content;
            private String meeting_content_en;
            private String meeting_abstract;
            private String meeting_abstract_en;
            private String meeting_notice;
            private String meeting_notice_en;
            private String disclaimer;
            private String disclaimer_en;
            private String other_notice;
            private String other_notice_en;
            /**
             * These refresh values are plain strings; nothing in this class interprets them or
             * acts on them.
             */
            private String sign_refresh;
            private String gift_refresh;
            private String thumb;
            private String is_show;
            private String is_timer;
            private String shelves_time;
            private String removed_time;
            /**
             * An identifier held as text, with no link to any other bean in this file.
             */
            private String user_id;
            /**
             * Creation, update and delete times are unparsed strings; a missing key leaves the
             * field null rather than empty.
             */
            private String create_time;
            private String update_time;
            private String delete_time;
            private String is_show_progress;
            /**
             * Both lists stay null, not empty, when the reply lacks the key, because neither field
             * is initialised.
             */
            private List<OtherOptionsContentBean> other_options_content;
            private List<AlbumBean> album;

            /**
             * Each accessor reads or writes only its own field, without checks. Gson fills fields
             * directly by reflection rather than calling setters, so logic added to a setter would
             * not run during parsing.
             */
            public String getIs_show_progress() {
                return is_show_progress;
            }

            public void setIs_show_progress(String is_show_progress) {
                this.is_show_progress = is_show_progress;
            }

            /**
             * Returns the stored text unchanged; a caller that needs a number must parse it and
             * handle null.
             */
            public String getAllot_percentage() {
                return allot_percentage;
            }

            public void setAllot_percentage(String allot_percentage) {
                this.allot_percentage = allot_percentage;
            }

            public String getMeeting_title() {
                return meeting_title;
            }

            public void setMeeting_title(String meeting_title) {
                this.meeting_title = meeting_title;
            }

            public String getMeeting_title_en() {
                return meeting_title_en;
            }

            public void setMeeting_title_en(String meeting_title_en) {
                this.meeting_title_en = meeting_title_en;
            }

            public String getPlace_name() {
                return place_name;
            }

            public void setPlace_name(String place_name) {
                this.place_name = place_name;
            }

            public String getPlace_name_en() {
                return place_name_en;
            }

            public void setPlace_name_en(String place_name_en) {
                this.place_name_en = place_name_en;
            }

            public String getPlace_address() {
                return place_address;
            }

            public void setPlace_address(String place_address) {
                this.place_address = place_address;
            }

            public String getPlace_address_en() {
                return place_address_en;
            }

            public void setPlace_address_en(String place_address_en) {
                this.place_address_en = place_address_en;
            }

            public String getRestrict_type_ids() {
                return restrict_type_ids;
            }

            public void setRestrict_type_ids(String restrict_type_ids) {
                this.restrict_type_ids = restrict_type_ids;
            }

            public String getRestrict_agent_rank_ids() {
                return restrict_agent_rank_ids;
            }

            public void setRestrict_agent_rank_ids(String restrict_agent_rank_ids) {
                this.restrict_agent_rank_ids = restrict_agent_rank_ids;
            }

            public String getFile_url() {
                return file_url;
            }

            public void setFile_url(String file_url) {
                this.file_url = file_url;
            }

            public String getFile_name() {
                return file_name;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public String getMeeting_content() {
                return meeting_content;
            }

            public void setMeeting_content(String meeting_content) {
                this.meeting_content = meeting_content;
            }

            public String getMeeting_content_en() {
                return meeting_content_en;
            }

            public void setMeeting_content_en(String meeting_content_en) {
                this.meeting_content_en = meeting_content_en;
            }

            public String getMeeting_abstract() {
                return meeting_abstract;
            }

            public void setMeeting_abstract(String meeting_abstract) {
                this.meeting_abstract = meeting_abstract;
            }

            public String getMeeting_abstract_en() {
                return meeting_abstract_en;
            }

            public void setMeeting_abstract_en(String meeting_abstract_en) {
                this.meeting_abstract_en = meeting_abstract_en;
            }

            public String getMeeting_notice() {
                return meeting_notice;
            }

            public void setMeeting_notice(String meeting_notice) {
                this.meeting_notice = meeting_notice;
            }

            public String getMeeting_notice_en() {
                return meeting_notice_en;
            }

            public void setMeeting_notice_en(String meeting_notice_en) {
                this.meeting_notice_en = meeting_notice_en;
            }

            public String getDisclaimer() {
                return disclaimer;
            }

            public void setDisclaimer(String disclaimer) {
                this.disclaimer = disclaimer;
            }

            public String getDisclaimer_en() {
                return disclaimer_en;
            }

            public void setDisclaimer_en(String disclaimer_en) {
                this.disclaimer_en = disclaimer_en;
            }

            public String getOther_notice() {
                return other_notice;
            }

            public void setOther_notice(String other_notice) {
                this.other_notice = other_notice;
            }

            public String getOther_notice_en() {
                return other_notice_en;
            }

            public void setOther_notice_en(String other_notice_en) {
                this.other_notice_en = other_notice_en;
            }

            /**
             * Returns the stored list reference, so sorting or editing it in place changes this
             * bean.
             */
            public List<OtherOptionsContentBean> getOther_options_content() {
                return other_options_content;
            }

            public void setOther_options_content(List<OtherOptionsContentBean> other_options_content) {
                this.other_options_content = other_options_content;
            }

            /**
             * Returns the stored list reference, not a copy, so callers share it with this bean.
             */
            public List<AlbumBean> getAlbum() {
                return album;
            }

            public void setAlbum(List<AlbumBean> album) {
                this.album = album;
            }

            /**
             * Returns the stored string as is; no formatting is applied here.
             */
            public String getFormat_meeting_start_time() {
                return format_meeting_start_time;
            }

            public void setFormat_meeting_start_time(String format_meeting_start_time) {
                this.format_meeting_start_time = format_meeting_start_time;
            }

            public String getFormat_meeting_end_time() {
                return format_meeting_end_time;
            }

            public void setFormat_meeting_end_time(String format_meeting_end_time) {
                this.format_meeting_end_time = format_meeting_end_time;
            }

            public String getFormat_apply_start_time() {
                return format_apply_start_time;
            }

            public void setFormat_apply_start_time(String format_apply_start_time) {
                this.format_apply_start_time = format_apply_start_time;
            }

            public String getFormat_apply_end_time() {
                return format_apply_end_time;
            }

            public void setFormat_apply_end_time(String format_apply_end_time) {
                this.format_apply_end_time = format_apply_end_time;
            }

            /**
             * The id is returned as the same string Gson stored, with no trimming or conversion.
             */
            public String getMeeting_id() {
                return meeting_id;
            }

            public void setMeeting_id(String meeting_id) {
                this.meeting_id = meeting_id;
            }

            public String getApply_start_time() {
                return apply_start_time;
            }

            public void setApply_start_time(String apply_start_time) {
                this.apply_start_time = apply_start_time;
            }

            public String getApply_end_time() {
                return apply_end_time;
            }

            public void setApply_end_time(String apply_end_time) {
                this.apply_end_time = apply_end_time;
            }

            public String getMeeting_start_time() {
                return meeting_start_time;
            }

            public void setMeeting_start_time(String meeting_start_time) {
                this.meeting_start_time = meeting_start_time;
            }

            public String getMeeting_end_time() {
                return meeting_end_time;
            }

            public void setMeeting_end_time(String meeting_end_time) {
                this.meeting_end_time = meeting_end_time;
            }

            public String getIs_titbits() {
                return is_titbits;
            }

            public void setIs_titbits(String is_titbits) {
                this.is_titbits = is_titbits;
            }

            public String getTitbits_start_time() {
                return titbits_start_time;
            }

            public void setTitbits_start_time(String titbits_start_time) {
                this.titbits_start_time = titbits_start_time;
            }

            public String getTitbits_end_time() {
                return titbits_end_time;
            }

            public void setTitbits_end_time(String titbits_end_time) {
                this.titbits_end_time = titbits_end_time;
            }

            public String getTitbits_url() {
                return titbits_url;
            }

            public void setTitbits_url(String titbits_url) {
                this.titbits_url = titbits_url;
            }

            public String getIs_restrict() {
                return is_restrict;
            }

            public void setIs_restrict(String is_restrict) {
                this.is_restrict = is_restrict;
            }

            public String getIs_fees() {
                return is_fees;
            }

            public void setIs_fees(String is_fees) {
                this.is_fees = is_fees;
            }

            public String getIs_has_gift() {
                return is_has_gift;
            }

            public void setIs_has_gift(String is_has_gift) {
                this.is_has_gift = is_has_gift;
            }

            public String getGift_name() {
                return gift_name;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public String getGift_name_en() {
                return gift_name_en;
            }

            public void setGift_name_en(String gift_name_en) {
                this.gift_name_en = gift_name_en;
            }

            public String getGet_method() {
                return get_method;
            }

            public void setGet_method(String get_method) {
                this.get_method = get_method;
            }

            public String getGift_desc() {
                return gift_desc;
            }

            public void setGift_desc(String gift_desc) {
                this.gift_desc = gift_desc;
            }

            public String getGift_desc_en() {
                return gift_desc_en;
            }

            public void setGift_desc_en(String gift_desc_en) {
                this.gift_desc_en = gift_desc_en;
            }

            public String getGift_get_start_time() {
                return gift_get_start_time;
            }

            public void setGift_get_start_time(String gift_get_start_time) {
                this.gift_get_start_time = gift_get_start_time;
            }

            public String getGift_get_end_time() {
                return gift_get_end_time;
            }

            public void setGift_get_end_time(String gift_get_end_time) {
                this.gift_get_end_time = gift_get_end_time;
            }

            public String getReception_num() {
                return reception_num;
            }

            public void setReception_num(String reception_num) {
                this.reception_num = reception_num;
            }

            public String getInitial_reception_num() {
                return initial_reception_num;
            }

            public void setInitial_reception_num(String initial_reception_num) {
                this.initial_reception_num = initial_reception_num;
            }

            public String getApply_num() {
                return apply_num;
            }

            public void setApply_num(String apply_num) {
                this.apply_num = apply_num;
            }

            public String getAllot_num() {
                return allot_num;
            }

            public void setAllot_num(String allot_num) {
                this.allot_num = allot_num;
            }

            public String getInitial_apply_num() {
                return initial_apply_num;
            }

            public void setInitial_apply_num(String initial_apply_num) {
                this.initial_apply_num = initial_apply_num;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getSign_refresh() {
                return sign_refresh;
            }

            public void setSign_refresh(String sign_refresh) {
                this.sign_refresh = sign_refresh;
            }

            public String getGift_refresh() {
                return gift_refresh;
            }

            public void setGift_refresh(String gift_refresh) {
                this.gift_refresh = gift_refresh;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getIs_timer() {
                return is_timer;
            }

            public void setIs_timer(String is_timer) {
                this.is_timer = is_timer;
            }

            public String getShelves_time() {
                return shelves_time;
            }

            public void setShelves_time(String shelves_time) {
                this.shelves_time = shelves_time;
            }

            public String getRemoved_time() {
                return removed_time;
            }

            public void setRemoved_time(String removed_time) {
                this.removed_time = removed_time;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getDelete_time() {
                return delete_time;
            }

            public void setDelete_time(String delete_time) {
                this.delete_time = delete_time;
            }

            /**
             * One entry of other_options_content. It is static, so it can be built without an
             * InfoBean instance.
             */
            public static class OtherOptionsContentBean {

                private String option_id;
                private String option_name;
                private String explain;
                private String explain_en;
                /**
                 * Like is_add_explain below, this is a string flag; this class defines no accepted
                 * values for it.
                 */
                private String is_required;
                private String is_add_explain;
                /**
                 * A string sort key: sorting entries on it as text puts "10" before "9", so
                 * numeric order needs parsing first.
                 */
                private String sort_order;
                /**
                 * Separate from InfoBean's own is_show field; the two are never linked here.
                 */
                private String is_show;

                public String getIs_show() {
                    return is_show;
                }

                public void setIs_show(String is_show) {
                    this.is_show = is_show;
                }

                public String getIs_required() {
                    return is_required;
                }

                public void setIs_required(String is_required) {
                    this.is_required = is_required;
                }

                public String getExplain() {
                    return explain;
                }

                public void setExplain(String explain) {
                    this.explain = explain;
                }

                public String getExplain_en() {
                    return explain_en;
                }

                public void setExplain_en(String explain_en) {
                    this.explain_en = explain_en;
                }

                public String getSort_order() {
                    return sort_order;
                }

                public void setSort_order(String sort_order) {
                    this.sort_order = sort_order;
                }

                public String getOption_id() {
                    return option_id;
                }

                public void setOption_id(String option_id) {
                    this.option_id = option_id;
                }

                public String getOption_name() {
                    return option_name;
                }

                public void setOption_name(String option_name) {
                    this.option_name = option_name;
                }

                public String getIs_add_explain() {
                    return is_add_explain;
                }

                public void setIs_add_explain(String is_add_explain) {
                    this.is_add_explain = is_add_explain;
                }
            }

            /**
             * One album entry; it is static, so it is built without an InfoBean instance.
             */
            public static class AlbumBean {

                private String rec_id;
                /**
                 * Each entry carries its own meeting id. Nothing here ties it to the enclosing
                 * InfoBean's meeting_id, so a mismatch would go unnoticed.
                 */
                private String meeting_id;
                /**
                 * Independent of InfoBean's thumb field; setting one leaves the other unchanged.
                 */
                private String thumb;
                /**
                 * Has the same text-ordering caveat as the option sort_order: "10" sorts before
                 * "9" as strings.
                 */
                private String sort_order;
                private String file_name;

                public String getRec_id() {
                    return rec_id;
                }

                public void setRec_id(String rec_id) {
                    this.rec_id = rec_id;
                }

                public String getMeeting_id() {
                    return meeting_id;
                }

                public void setMeeting_id(String meeting_id) {
                    this.meeting_id = meeting_id;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getSort_order() {
                    return sort_order;
                }

                /**
                 * Stores the value unchecked; null and non-numeric text are both accepted.
                 */
                public void setSort_order(String sort_order) {
                    this.sort_order = sort_order;
                }

                public String getFile_name() {
                    return file_name;
                }

                public void setFile_name(String file_name) {
                    this.file_name = file_name;
                }
            }
        }
    }
}
