/*
 * Holds one detail response as plain mutable objects: an outer wrapper with an int code, a message
 * string and a DataBean, and the DataBean in turn holds one entry's many text fields plus a nested
 * MeetingInfoBean. No method computes, validates or converts anything, and the getters and setters
 * only read or overwrite their field. Callers read the tree top-down, getData() then
 * getMeeting_info(), and must null-check each level. State is per instance and unsynchronized, so
 * an instance filled on one thread and read on another needs ordering from outside.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/**
 * Declares no constructor, so Java supplies a public no-arg one; a fresh instance has code 0 and
 * msg and data null until they are set.
 */
public class MyMeetingDetailBean {

    /**
     * Primitive int, so a value that was never set reads as 0, the same as an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called. getData hands back this same object rather than a copy, so
     * edits made through the returned DataBean change this wrapper's state too.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Accepts any int, negatives included; there is no range check.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns null when no message was stored, so text built from it must handle that case.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Stores the reference as given, null included, replacing any earlier message.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replacing data drops the previous DataBean and its nested MeetingInfoBean together, since
     * this wrapper keeps no other reference to them.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a wrapper instance. Apart from meeting_info and
     * the two Object-typed start times, each field is a String, so dates, counts, prices and flags
     * are held as text and any parsing, comparison or formatting happens in callers.
     */
    public static class DataBean {

        /**
         * Field names keep snake_case and match their accessor suffixes exactly, for example
         * apply_id with getApply_id and setApply_id; renaming one side without the other breaks
         * that one-to-one pairing.
         */
        private String apply_id;
        private String apply_sn;
        private String meeting_id;
        private String user_id;
        private String allot_user_id;
        private String invite_code;
        /**
         * Contact fields are plain strings with no format check; because mobile and id_number are
         * not numbers, leading zeros and separators are kept exactly as stored.
         */
        private String contact_name;
        private String mobile;
        private String id_number;
        private String sex;
        private String wechat;
        private String start_vehicle;
        private String start_schedule;
        private String start_out_date;
        /**
         * Declared Object, unlike the neighbouring date fields, so it may hold a value of any
         * type; its accessors pass it through untyped and a reader must check the runtime type
         * before casting.
         */
        private Object start_out_time;
        private String start_arrive_date;
        /**
         * Also Object, like start_out_time; comparing it with one of the String date fields needs
         * a conversion first.
         */
        private Object start_arrive_time;
        private String start_arrive_address;
        /**
         * The return-trip fields mirror the start_ group but are all String, back_out_time
         * included, and add back_out_division, which has no start_ counterpart.
         */
        private String back_vehicle;
        private String back_schedule;
        private String back_out_date;
        private String back_out_division;
        private String back_out_time;
        private String back_arrive_address;
        /**
         * meeting_id, meeting_title, meeting_title_en, user_id, create_time and update_time also
         * exist in MeetingInfoBean. The two copies are separate fields and nothing here keeps them
         * equal, so a setter on one level leaves the other unchanged.
         */
        private String meeting_title;
        private String meeting_title_en;
        /**
         * status and status_name are independent strings; setting one never updates the other.
         */
        private String status;
        /**
         * Kept as unparsed text; any countdown or expiry check against the current time is done by
         * the caller.
         */
        private String auto_cancel_time;
        private String pay_status;
        /**
         * A price kept as text. A caller converting it, for example with new BigDecimal("12.50"),
         * must guard against null, which throws NullPointerException, and against non-numeric
         * text, which throws NumberFormatException.
         */
        private String allot_price;
        /**
         * Flags such as is_sign and is_gift are strings, not booleans, so a test must compare text
         * and treat null separately from any stored value.
         */
        private String is_sign;
        /**
         * sign_code, sign_code_ext and sign_code_time change only through their own setters;
         * storing a code does not stamp a time or set is_sign.
         */
        private String sign_code;
        private String sign_code_ext;
        private String sign_code_time;
        private String is_gift;
        private String gift_type;
        private String gift_code;
        private String gift_code_ext;
        private String gift_code_time;
        private String create_time;
        private String update_time;
        private String status_name;
        /**
         * Null until set. A chained call such as getData().getMeeting_info().getPlace_name()
         * throws NullPointerException if either the data or this field is null.
         */
        private MeetingInfoBean meeting_info;
        private String refund_status;
        private String cohabit_name;

        /**
         * The accessors for the two last-declared fields sit first in the class; member order has
         * no effect on behaviour in Java.
         */
        public String getCohabit_name() {
            return cohabit_name;
        }

        public void setCohabit_name(String cohabit_name) {
            this.cohabit_name = cohabit_name;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public String getApply_id() {
            return apply_id;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public String getApply_sn() {
            return apply_sn;
        }

        public void setApply_sn(String apply_sn) {
            this.apply_sn = apply_sn;
        }

        public String getMeeting_id() {
            return meeting_id;
        }

        public void setMeeting_id(String meeting_id) {
            this.meeting_id = meeting_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAllot_user_id() {
            return allot_user_id;
        }

        public void setAllot_user_id(String allot_user_id) {
            this.allot_user_id = allot_user_id;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getStart_vehicle() {
            return start_vehicle;
        }

        public void setStart_vehicle(String start_vehicle) {
            this.start_vehicle = start_vehicle;
        }

        public String getStart_schedule() {
            return start_schedule;
        }

        public void setStart_schedule(String start_schedule) {
            this.start_schedule = start_schedule;
        }

        public String getStart_out_date() {
            return start_out_date;
        }

        public void setStart_out_date(String start_out_date) {
            this.start_out_date = start_out_date;
        }

        public Object getStart_out_time() {
            return start_out_time;
        }

        /**
         * Takes any Object, so a String, a number or another type can be stored here; later
         * readers see whatever was stored last.
         */
        public void setStart_out_time(Object start_out_time) {
            this.start_out_time = start_out_time;
        }

        public String getStart_arrive_date() {
            return start_arrive_date;
        }

        public void setStart_arrive_date(String start_arrive_date) {
            this.start_arrive_date = start_arrive_date;
        }

        public Object getStart_arrive_time() {
            return start_arrive_time;
        }

        public void setStart_arrive_time(Object start_arrive_time) {
            this.start_arrive_time = start_arrive_time;
        }

        public String getStart_arrive_address() {
            return start_arrive_address;
        }

        public void setStart_arrive_address(String start_arrive_address) {
            this.start_arrive_address = start_arrive_address;
        }

        public String getBack_vehicle() {
            return back_vehicle;
        }

        public void setBack_vehicle(String back_vehicle) {
            this.back_vehicle = back_vehicle;
        }

        public String getBack_schedule() {
            return back_schedule;
        }

        public void setBack_schedule(String back_schedule) {
            this.back_schedule = back_schedule;
        }

        public String getBack_out_date() {
            return back_out_date;
        }

        public void setBack_out_date(String back_out_date) {
            this.back_out_date = back_out_date;
        }

        public String getBack_out_division() {
            return back_out_division;
        }

        public void setBack_out_division(String back_out_division) {
            this.back_out_division = back_out_division;
        }

        public String getBack_out_time() {
            return back_out_time;
        }

        public void setBack_out_time(String back_out_time) {
            this.back_out_time = back_out_time;
        }

        public String getBack_arrive_address() {
            return back_arrive_address;
        }

        public void setBack_arrive_address(String back_arrive_address) {
            this.back_arrive_address = back_arrive_address;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAuto_cancel_time() {
            return auto_cancel_time;
        }

        public void setAuto_cancel_time(String auto_cancel_time) {
            this.auto_cancel_time = auto_cancel_time;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getAllot_price() {
            return allot_price;
        }

        public void setAllot_price(String allot_price) {
            this.allot_price = allot_price;
        }

        public String getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }

        public String getSign_code() {
            return sign_code;
        }

        public void setSign_code(String sign_code) {
            this.sign_code = sign_code;
        }

        public String getSign_code_ext() {
            return sign_code_ext;
        }

        public void setSign_code_ext(String sign_code_ext) {
            this.sign_code_ext = sign_code_ext;
        }

        public String getSign_code_time() {
            return sign_code_time;
        }

        public void setSign_code_time(String sign_code_time) {
            this.sign_code_time = sign_code_time;
        }

        public String getIs_gift() {
            return is_gift;
        }

        public void setIs_gift(String is_gift) {
            this.is_gift = is_gift;
        }

        public String getGift_type() {
            return gift_type;
        }

        public void setGift_type(String gift_type) {
            this.gift_type = gift_type;
        }

        public Object getGift_code() {
            return gift_code;
        }

        public String getGift_code_ext() {
            return gift_code_ext;
        }

        public void setGift_code_ext(String gift_code_ext) {
            this.gift_code_ext = gift_code_ext;
        }

        public String getGift_code_time() {
            return gift_code_time;
        }

        public void setGift_code(String gift_code) {
            this.gift_code = gift_code;
        }

        /**
         * Sets only the time; gift_code, gift_type and is_gift keep their values until their own
         * setters are called.
         */
        public void setGift_code_time(String gift_code_time) {
            this.gift_code_time = gift_code_time;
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

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public MeetingInfoBean getMeeting_info() {
            return meeting_info;
        }

        /**
         * Stores the reference without copying, so the caller and this DataBean share one
         * MeetingInfoBean and later changes made through either are seen by both.
         */
        public void setMeeting_info(MeetingInfoBean meeting_info) {
            this.meeting_info = meeting_info;
        }

        /**
         * Static nested inside DataBean, so it can be built on its own as new
         * MyMeetingDetailBean.DataBean.MeetingInfoBean(). It carries the meeting's own data, such
         * as place, time windows, gift settings, counters and text blocks, many of them in a plain
         * form and an _en form.
         */
        public static class MeetingInfoBean {

            private String meeting_id;
            private String meeting_title;
            private String meeting_title_en;
            /**
             * Each _en field is a separate value from its plain counterpart; nothing here falls
             * back from one to the other when one is null or empty, so any language fallback
             * belongs to the caller.
             */
            private String place_name;
            private String place_name_en;
            private String place_address;
            private String place_address_en;
            /**
             * Start and end times are separate strings with no check that start comes before end.
             * Comparing them needs parsing in the caller, because plain string comparison orders
             * them correctly only when both use one fixed-width format.
             */
            private String apply_start_time;
            private String apply_end_time;
            private String meeting_start_time;
            private String meeting_end_time;
            /**
             * The titbits_ time and url fields have no link to is_titbits in code; each can be set
             * whatever the flag holds.
             */
            private String is_titbits;
            private String titbits_start_time;
            private String titbits_end_time;
            private String titbits_url;
            /**
             * restrict_type_ids and restrict_agent_rank_ids are single strings; if they hold
             * several ids, splitting them happens outside this class.
             */
            private String is_restrict;
            private String restrict_type_ids;
            private String restrict_agent_rank_ids;
            private String is_fees;
            private String is_has_gift;
            private String gift_name;
            private String gift_name_en;
            private String get_method;
            private String gift_desc;
            private String gift_desc_en;
            private String gift_get_start_time;
            private String gift_get_end_time;
            /**
             * Counts such as reception_num, apply_num and allot_num are strings, so arithmetic
             * needs Integer.parseInt or similar, which throws NumberFormatException on null, empty
             * or non-numeric text. The initial_ variants are separate fields and are not derived
             * from the others here.
             */
            private String reception_num;
            private String initial_reception_num;
            private String apply_num;
            private String allot_num;
            private String initial_apply_num;
            private String thumb;
            private String sign_refresh;
            private String gift_refresh;
            private String is_show;
            private String is_timer;
            private String shelves_time;
            private String removed_time;
            /**
             * file_url and file_name are stored independently, so one can be set while the other
             * stays null.
             */
            private String file_url;
            private String file_name;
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
            private String other_options_content;
            private String user_id;
            private String create_time;
            private String update_time;
            private String delete_time;
            private String share_url;
            /**
             * A second stored string beside meeting_start_time. It is not computed from that field
             * here, so the two can disagree if only one of them is set.
             */
            private String format_meeting_start_time;
            private String can_sign_date;
            private String open_email;

            /**
             * Declared apart from the other fields, with its accessors placed first; position has
             * no effect on behaviour.
             */
            private String show_schedule_btn;

            public String getShow_schedule_btn() {
                return show_schedule_btn;
            }

            public void setShow_schedule_btn(String show_schedule_btn) {
                this.show_schedule_btn = show_schedule_btn;
            }

            public String getOpen_email() {
                return open_email;
            }

            public void setOpen_email(String open_email) {
                this.open_email = open_email;
            }

            public String getCan_sign_date() {
                return can_sign_date;
            }

            public void setCan_sign_date(String can_sign_date) {
                this.can_sign_date = can_sign_date;
            }


            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getMeeting_id() {
                return meeting_id;
            }

            public void setMeeting_id(String meeting_id) {
                this.meeting_id = meeting_id;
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

            public String getApply_start_time() {
                return apply_start_time;
            }

            /**
             * Stores any string, null included, with no check of its format or of its order
             * against apply_end_time.
             */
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

            /**
             * No check against apply_num or allot_num; a stored count may exceed the reception
             * count and nothing here rejects it.
             */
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

            /**
             * sign_refresh and gift_refresh are returned exactly as stored; any interval or timing
             * they describe is applied by the caller.
             */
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

            /**
             * Returned as stored, with no trimming or escaping; if it holds markup, rendering it
             * is up to the caller.
             */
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

            public String getOther_options_content() {
                return other_options_content;
            }

            public void setOther_options_content(String other_options_content) {
                this.other_options_content = other_options_content;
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

            /**
             * Only records the value; setting it does not clear other fields or mark the object as
             * removed.
             */
            public void setDelete_time(String delete_time) {
                this.delete_time = delete_time;
            }

            public String getFormat_meeting_start_time() {
                return format_meeting_start_time;
            }

            /**
             * Independent of setMeeting_start_time; updating one leaves the other as it was.
             */
            public void setFormat_meeting_start_time(String format_meeting_start_time) {
                this.format_meeting_start_time = format_meeting_start_time;
            }

        }
    }
}
