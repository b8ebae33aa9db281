/*
 * Models a four-level region tree: the envelope's list holds country-level DataBean entries, each
 * with a list of ProvinceBean, each of those with CityBean entries, and each city with
 * DistrictBean leaves. Every level has the same region_id, region_name and Boolean select trio,
 * and only the name of its child list differs: province, city, district. Walking to a district
 * takes getData().get(i).getProvince().get(j).getCity().get(k).getDistrict().get(m), and any of
 * these lists can be null when unset.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/Region/index. */
public class ChooseAddressBean {

    private int code;
    private String msg;
    /**
     * A list rather than one object, so the top level is a sequence of country entries.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** Country level. */
    public static class DataBean {

        private String region_id;
        private String region_name;
        /** Local selection mark, not sent by the server. */
        private Boolean select;
        private List<ProvinceBean> province;

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        /**
         * Returns a Boolean that is null until set; using it directly in a condition unboxes it
         * and throws NullPointerException, so compare with Boolean.TRUE.equals(getSelect()) or
         * check for null first.
         */
        public Boolean getSelect() {
            return select;
        }

        public void setSelect(Boolean select) {
            this.select = select;
        }

        public List<ProvinceBean> getProvince() {
            return province;
        }

        public void setProvince(List<ProvinceBean> province) {
            this.province = province;
        }

        public static class ProvinceBean {

            private String region_id;
            private String region_name;
            /**
             * Same role as the country-level select; each level keeps its own flag, and nothing
             * here clears a sibling's or a child's flag when one is set.
             */
            private Boolean select;
            private List<CityBean> city;

            public String getRegion_id() {
                return region_id;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public Boolean getSelect() {
                return select;
            }

            public void setSelect(Boolean select) {
                this.select = select;
            }

            public List<CityBean> getCity() {
                return city;
            }

            public void setCity(List<CityBean> city) {
                this.city = city;
            }

            public static class CityBean {

                private String region_id;
                private String region_name;
                /**
                 * Independent of the province and district flags; setting one leaves the others
                 * unchanged.
                 */
                private Boolean select;
                /**
                 * Null when never set, so iterating getDistrict() needs a null guard.
                 */
                private List<DistrictBean> district;

                public String getRegion_id() {
                    return region_id;
                }

                public void setRegion_id(String region_id) {
                    this.region_id = region_id;
                }

                public String getRegion_name() {
                    return region_name;
                }

                public void setRegion_name(String region_name) {
                    this.region_name = region_name;
                }

                public Boolean getSelect() {
                    return select;
                }

                public void setSelect(Boolean select) {
                    this.select = select;
                }

                public List<DistrictBean> getDistrict() {
                    return district;
                }

                public void setDistrict(List<DistrictBean> district) {
                    this.district = district;
                }

                /**
                 * Leaf of the tree: it has no child list, only the id, name and select trio.
                 */
                public static class DistrictBean {

                    private String region_id;
                    private String region_name;
                    /**
                     * Null until set, like the other levels, with the same unboxing rule as the
                     * country-level getter.
                     */
                    private Boolean select;

                    public String getRegion_id() {
                        return region_id;
                    }

                    public void setRegion_id(String region_id) {
                        this.region_id = region_id;
                    }

                    public String getRegion_name() {
                        return region_name;
                    }

                    public void setRegion_name(String region_name) {
                        this.region_name = region_name;
                    }

                    public Boolean getSelect() {
                        return select;
                    }

                    public void setSelect(Boolean select) {
                        this.select = select;
                    }
                }
            }
        }
    }
}
